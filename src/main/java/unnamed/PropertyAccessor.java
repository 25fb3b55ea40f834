/*
 * Reads and writes one view property, chosen by propertyId. The ids 0 to 4 map to alpha, scaleX,
 * scaleY, rotation and rotationX. Any other id, including negative ones, maps to rotationY. Both
 * methods cast their argument to View, so a non-View argument throws ClassCastException. setValue
 * and getValue use the same mapping, so a value read back matches the one that was set.
 */
package unnamed;

import android.view.View;

public final class PropertyAccessor extends AnimatedProperty {

    public final int propertyId;

    public PropertyAccessor(int propertyId) {
        super();
        this.propertyId = propertyId;
    }

    @Override
    public final void setValue(AnimatedTarget object, float value) {
        // The cast goes through Object because AnimatedTarget is not itself a View; it succeeds
        // only when the runtime object is a View.
        View view = (View) (Object) object;
        switch (propertyId) {
            case 0:
                view.setAlpha(value);
                break;
            case 1:
                view.setScaleX(value);
                break;
            case 2:
                view.setScaleY(value);
                break;
            case 3:
                view.setRotation(value);
                break;
            case 4:
                view.setRotationX(value);
                break;
            // The default case catches every id above 4 and every negative id.
            default:
                view.setRotationY(value);
                break;
        }
    }

    @Override
    public final float getValue(Object object) {
        float value;
        switch (propertyId) {
            case 0:
                value = ((View) object).getAlpha();
                break;
            case 1:
                value = ((View) object).getScaleX();
                break;
            case 2:
                value = ((View) object).getScaleY();
                break;
            case 3:
                value = ((View) object).getRotation();
                break;
            case 4:
                value = ((View) object).getRotationX();
                break;
            default:
                value = ((View) object).getRotationY();
                break;
        }

        return value;
    }

}
