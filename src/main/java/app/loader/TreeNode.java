package app.loader;

/** A node of a record tree; the root has no parent. */
public interface TreeNode {
    /**
     * Null only for the root. Walking up until null reaches the root.
     */
    TreeNode getParent();
}
