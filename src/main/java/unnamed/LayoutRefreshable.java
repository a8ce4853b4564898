package unnamed;

/**
 * A view that lays itself out again once its elements have been added.
 */
public interface LayoutRefreshable {
	void refreshLayout();
}
