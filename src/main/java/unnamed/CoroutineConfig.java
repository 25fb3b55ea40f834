/*
 * Sets a zero default index and, while the class loads, builds a marker stack trace element from
 * its own frame and resolves two class names, each lookup falling back to a fixed name when it
 * throws.
 */
package unnamed;

public abstract class CoroutineConfig {
  public static final int DEFAULT_INDEX;

  static {
    DEFAULT_INDEX = 0;

    Throwable exception = new Exception();

    String classSimpleName = ConstructorWrapper.class.getSimpleName();

    // Frame 0 is this initializer, because the exception was created here; its file name and line
    // number go into the marker element.
    StackTraceElement stackTraceElement = exception.getStackTrace()[0];

    new StackTraceElement(
        "_COROUTINE.".concat(classSimpleName),
        "_",
        stackTraceElement.getFileName(),
        stackTraceElement.getLineNumber());

    // Resolve class names, falling back to the known names when the lookup fails.
    Object boxedBaseContinuationImplClassName;
    try {
      boxedBaseContinuationImplClassName = ContinuationBase.class.getCanonicalName();
    } catch (Throwable e) {
      boxedBaseContinuationImplClassName = new Failure(e);
    }

    // A non-null result from failureOf picks the fixed name; otherwise the looked-up name is cast
    // back to String.
    String baseContinuationImplClassName =
        (String) (Failures.failureOf(boxedBaseContinuationImplClassName) != null
            ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
            : boxedBaseContinuationImplClassName);

    Object boxedStackTraceRecoveryClassName;
    try {
      boxedStackTraceRecoveryClassName = CoroutineConfig.class.getCanonicalName();
    } catch (Throwable e) {
      boxedStackTraceRecoveryClassName = new Failure(e);
    }

    String stackTraceRecoveryClassName =
        (String) (Failures.failureOf(boxedStackTraceRecoveryClassName) != null
            ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
            : boxedStackTraceRecoveryClassName);
  }
}
