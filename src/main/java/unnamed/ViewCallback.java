/*
 * Interface extending BaseCallback with no members of its own.
 */
package unnamed;

public interface ViewCallback extends BaseCallback  {

}
