/*
 * A subclass of oe that only passes its holder on, and exposes one shared SpanCallback built with
 * 18.
 */
package unnamed;

public final class PositionFactory extends oe {

    public static final SpanCallback DEFAULT_SPEC = new SpanCallback(18);


    public PositionFactory(ProviderCallbackHolder holder) {
        super(holder);
    }

}
