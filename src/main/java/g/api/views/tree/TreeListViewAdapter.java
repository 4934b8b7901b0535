/*
 * Turns beans into a tree and shows it as a flat, indented list. setDatas reads each bean's
 * annotated fields by reflection into Nodes, links children to parents by pid, flattens the tree
 * depth-first into allNodes and derives visibleNodes from the expand flags. Each expand or
 * collapse rebuilds visibleNodes and notifies the list. Positions in getView, setSelected and
 * expandOrCollapse all index visibleNodes, so the same position points at a different node after
 * the tree opens or closes.
 */
package g.api.views.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Expandable tree list: builds the nodes from beans by their @TreeNodeId/@TreeNodePid/
 * @TreeNodeName/@TreeNodeDesc fields, shows the nodes whose ancestors are all expanded, and on a
 * row click expands or collapses that node before telling the listener. The selection it keeps
 * (setSelected, getSelectedDatasInAll) is apart from each node's checked mark, which the rows show.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, View view, int position);
    }

    protected LayoutInflater mInflater;
    private List<T> datas;
    private List<Node> allNodes = new ArrayList<Node>();
    private List<Node> visibleNodes = new ArrayList<Node>();
    /**
     * Holds nodes by identity, because Node does not override equals or hashCode. setDatas builds
     * new Node objects, so entries from an older tree never match again.
     */
    private Set<Node> selectedNodes = new HashSet<Node>();
    private int defaultExpandLevel = 0;
    private boolean singleSelectMode = false;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /**
     * 20 dp per tree level, in pixels. At density 1.5 each level is 30 px.
     */
    private final int indent;

    public TreeListViewAdapter(final ListView mTree, Context context) throws IllegalAccessException {
        mInflater = LayoutInflater.from(context);
        indent = (int) (20 * context.getResources().getDisplayMetrics().density);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts header views in its positions. Subtracting them gives the
                // visibleNodes index, and clicks on headers or footers fall outside the range and
                // are ignored.
                position -= mTree.getHeaderViewsCount();
                if (position < 0 || position >= visibleNodes.size()) {
                    return;
                }
                // The node is read before expandOrCollapse because that call replaces
                // visibleNodes. The listener still gets the clicked node and the position it had
                // before the change.
                Node node = visibleNodes.get(position);
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, view, position);
                }
            }
        });
    }

    /**
     * The returned view must not be null, since getView sets its left padding right after this
     * call.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * Nodes down to a level below this one start expanded: 0 shows only the roots, 1 the roots
     * and their children. Takes effect on the next setDatas.
     */
    public void setDefaultExpandLevel(int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        this.singleSelectMode = singleSelectMode;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Rebuilds the whole tree; null gives an empty tree. A node whose pid matches no id is a root.
     */
    public void setDatas(List<T> datas) throws IllegalAccessException {
        this.datas = datas;
        List<Node> nodes = new ArrayList<Node>();
        Map<String, Node> byId = new HashMap<String, Node>();
        if (datas != null) {
            for (T bean : datas) {
                Node node = toNode(bean);
                nodes.add(node);
                // Only the first bean with a given id is registered. Later duplicates stay in the
                // tree but can never be a parent, and a null id is never registered.
                if (node.getId() != null && !byId.containsKey(node.getId())) {
                    byId.put(node.getId(), node);
                }
            }
        }
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes) {
            // A null pid, a pid that matches no id, or a node naming itself as parent all make the
            // node a root.
            Node parent = node.getPid() == null ? null : byId.get(node.getPid());
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        allNodes = new ArrayList<Node>();
        // Old selections refer to nodes of the discarded tree, so they are dropped.
        selectedNodes.clear();
        for (Node root : roots) {
            addSubtree(root, allNodes);
        }
        for (Node node : allNodes) {
            // With defaultExpandLevel 1, only level-0 nodes are expanded, so the roots and their
            // children show. Nodes are visited parents first, so a parent's collapse of its
            // subtree is followed by each child getting the flag for its own level.
            node.setExpanded(node.getLevel() < defaultExpandLevel);
        }
        refreshVisibleNodes();
        notifyDataSetChanged();
    }

    /**
     * Pre-order: each parent comes before all of its descendants. This is the row order the list
     * shows and the order getSelectedDatasInAll returns.
     */
    private static void addSubtree(Node node, List<Node> out) {
        out.add(node);
        for (Node child : node.getChildren()) {
            addSubtree(child, out);
        }
    }

    private Node toNode(T bean) throws IllegalAccessException {
        String id = null, pid = null, name = null, title = null;
        // Superclass fields are read too, stopping before Object. Subclass fields come first, so
        // if a subclass and a superclass both annotate a field, the superclass value is the one
        // kept.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // The else-if order means a field with several of these annotations counts only
                // for the first one in this chain.
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    id = readString(field, bean);
                } else if (field.getAnnotation(TreeNodePid.class) != null) {
                    pid = readString(field, bean);
                } else if (field.getAnnotation(TreeNodeName.class) != null) {
                    name = readString(field, bean);
                } else if (field.getAnnotation(TreeNodeDesc.class) != null) {
                    title = readString(field, bean);
                }
            }
        }
        return new Node(id, pid, name, title);
    }

    private static String readString(Field field, Object bean) throws IllegalAccessException {
        // setAccessible lets private fields be read. Any non-null value becomes text via
        // String.valueOf, so an Integer 5 gives "5" and matches a String pid "5".
        field.setAccessible(true);
        Object value = field.get(bean);
        return value == null ? null : String.valueOf(value);
    }

    private void refreshVisibleNodes() {
        visibleNodes = new ArrayList<Node>();
        for (Node node : allNodes) {
            if (node.isVisible()) {
                visibleNodes.add(node);
            }
        }
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * The nodes shown now, in row order.
     */
    public List<Node> getNodeDatas() {
        return visibleNodes;
    }

    public List<Node> getAllNodeDatas() {
        return allNodes;
    }

    public void expandOrCollapse(int position) {
        Node node = visibleNodes.get(position);
        // A leaf changes nothing, and the list is not redrawn.
        if (!node.isLeaf()) {
            node.setExpanded(!node.isExpanded());
            refreshVisibleNodes();
            notifyDataSetChanged();
        }
    }

    /**
     * Selects or deselects the shown node at position; in single-select mode selecting it
     * deselects every other node.
     */
    public void setSelected(int position, boolean selected) {
        // Clearing first means at most one node stays selected in single-select mode. Deselecting
        // never touches other nodes.
        if (singleSelectMode && selected) {
            clearAllSelected();
        }
        if (selected) {
            // Only a node shown now can be picked by position. A selection stays in the set while
            // its node is collapsed out of view.
            selectedNodes.add(visibleNodes.get(position));
        } else {
            selectedNodes.remove(visibleNodes.get(position));
        }
    }

    public void clearAllSelected() {
        selectedNodes.clear();
    }

    /**
     * Selected nodes among all nodes, collapsed ones included, in tree order.
     */
    public List<Node> getSelectedDatasInAll() {
        List<Node> selected = new ArrayList<Node>();
        // Walking allNodes instead of the set gives tree order rather than hash order.
        for (Node node : allNodes) {
            if (selectedNodes.contains(node)) {
                selected.add(node);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when nodes above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = visibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // The left padding is overwritten each time, so a recycled row never keeps the indent of
        // its previous node. At 30 px per level, a level-3 node gets 90 px.
        convertView.setPadding(node.getLevel() * indent, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }
}
