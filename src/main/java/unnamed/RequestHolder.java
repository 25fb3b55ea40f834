/*
 * Pairs a fixed Host owner with a mutable Request slot, which starts null.
 */
package unnamed;

public final class RequestHolder {
    public Request pending;
    public final Host owner;

    public RequestHolder(Host host){
        this.owner = host;
    }
}
