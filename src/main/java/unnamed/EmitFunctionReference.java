/*
 * Reflective function reference to Flow.emit with arity 3. The shared EMIT instance calls emit on
 * the collector, passing the value and the continuation.
 */
package unnamed;

public final class EmitFunctionReference extends ReflectiveFunctionBase implements BaseCallback {
    public static final EmitFunctionReference EMIT = new EmitFunctionReference(3, Flow.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * Casts each argument, so wrong types fail with ClassCastException.
     */
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((Flow) collector).emit(value, (ContinuationCompletion) continuation);
    }
}
