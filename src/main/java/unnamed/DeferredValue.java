package unnamed;

import android.graphics.Rect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

/**
 * Computes a value on request, chosen by kind. Value must have the type that kind expects, or the
 * cast throws.
 */
public final class DeferredValue extends AbstractTask implements ValueProvider {

   public final int kind;
   public final Object value;

   @Override
   public final Object getValue() {
      switch (kind) {
         // Value must be a ClassLoader. Returns true only if FoldingFeature loads and all three
         // getters are public with the expected return types, and false when the class or a getter
         // is missing.
         case 0: {
            FeatureHandle fields = FeatureRegistry.handle;
            try {
               Class<?> foldingFeatureClass = ((ClassLoader) value).loadClass("androidx.window.extensions.layout.FoldingFeature");
               Method getBoundsMethod = foldingFeatureClass.getMethod("getBounds");
               Method getTypeMethod = foldingFeatureClass.getMethod("getType");
               Method getStateMethod = foldingFeatureClass.getMethod("getState");
               // The folding feature is usable only if all three getters are public and return the expected types
               return getBoundsMethod.getReturnType().equals(ReflectionHolder.createKotlinClass(Rect.class).factory)
                     && Modifier.isPublic(getBoundsMethod.getModifiers())
                     && getTypeMethod.getReturnType().equals(ReflectionHolder.createKotlinClass(int.class).factory)
                     && Modifier.isPublic(getTypeMethod.getModifiers())
                     && getStateMethod.getReturnType().equals(ReflectionHolder.createKotlinClass(int.class).factory)
                     && Modifier.isPublic(getStateMethod.getModifiers());
            } catch (ClassNotFoundException | NoSuchMethodException foldingFeatureClassNotFound) {
               return false;
            }
         }
         case 1:
            return ExtensionChecker.check((WindowLayoutInfo2) value);
         default:
            // Joins three parts as high·2^64 + middle·2^32 + low. For example, 1, 2 and 3 give
            // 18446744082299486211. Parts overlap unless middle and low lie in 0..2^32−1.
            HashState hashState = ((HashState) value);
            return BigInteger.valueOf(hashState.high).shiftLeft(32).or(BigInteger.valueOf(hashState.middle)).shiftLeft(32).or(BigInteger.valueOf(hashState.low));
      }
   }

   public DeferredValue(int kind, Object value) {
      super(0);
      this.kind = kind;
      this.value = value;
   }
}
