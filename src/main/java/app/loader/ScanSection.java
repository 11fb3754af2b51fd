package app.loader;

import java.io.IOException;

/** A section of a record tree: its kind, under a parent node; written as its kind's name, then its own fields. */
public class ScanSection implements TreeNode {
    private final TreeNode parent;
    private final SectionKey key;

    public ScanSection(TreeNode parent, SectionKey key) {
        this.parent = parent;
        this.key = key;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    public SectionKey getKey() {
        return key;
    }

    public void writeTo(RecordWriter writer) throws IOException {
        // Only the kind's name is written here; the parent is not.
        writer.writeString(key.name());
    }

    @Override
    public int hashCode() {
        // Two sections with the same key under the same parent hash alike; a section with no
        // parent adds 0.
        return 31 * key.hashCode() + (parent == null ? 0 : parent.hashCode());
    }
}
