/*
 * Declares a single-method contract mapping a TreeNode to its ScanSection.
 */
package app.loader;

public interface Anchor {
    ScanSection resolve(TreeNode node);
}
