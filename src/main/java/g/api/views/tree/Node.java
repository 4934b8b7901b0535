package g.api.views.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree TreeListViewAdapter builds from the annotated fields of a bean.
 */
public class Node {

    private String id;
    private String pid;
    private String name;
    private String title;
    private boolean expanded = false;
    private boolean checked = false;
    private Node parent;
    /**
     * setDatas fills this in data order.
     */
    private List<Node> children = new ArrayList<Node>();

    Node(String id, String pid, String name, String title) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The expand/collapse arrow for a node with children, -1 for a leaf.
     */
    public int getRightIconId() {
        if (isLeaf()) {
            return -1;
        }
        // Platform arrows: up when expanded, down when collapsed.
        return expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 0 for a root node.
     */
    int getLevel() {
        // Walks up to the root on every call, so it needs the parent links set first.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Collapsing a node collapses its whole subtree.
     */
    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Expanding changes only this node, so its children show collapsed after an earlier
        // collapse.
        if (!expanded) {
            for (Node child : children) {
                child.setExpanded(false);
            }
        }
    }

    /**
     * Visible when every ancestor is expanded.
     */
    boolean isVisible() {
        // Example: a node under a collapsed grandparent stays hidden even when its own parent is
        // expanded.
        return parent == null || (parent.isExpanded() && parent.isVisible());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
