/*
 * Feeds a TreeListViewAdapter beans whose fields are marked as id, parent id, name and
 * description, and checks the nodes it shows. At expand level 0 only roots appear: "Office", and
 * "Depot", whose parent "none" matches no id. ListView row clicks expand or collapse a node and
 * then reach the listener. Selections survive their parent collapsing, and single select mode
 * leaves one selected node.
 */
package g.api.views.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts and organization pickers: tree rows expand on click, selections survive collapsing. */
@RunWith(RobolectricTestRunner.class)
public class TreeListViewAdapterTest {

    /**
     * The annotations tell the adapter which field plays which role. The description field, post,
     * comes back as the node title.
     */
    static class Bean {
        @TreeNodeId String id;
        @TreeNodePid String pid;
        @TreeNodeName String name;
        @TreeNodeDesc String post;

        Bean(String id, String pid, String name, String post) {
            this.id = id;
            this.pid = pid;
            this.name = name;
            this.post = post;
        }
    }

    private ListView listView;
    private TreeListViewAdapter<Bean> adapter;
    private final List<Node> clicked = new ArrayList<Node>();

    @Before
    public void setUp() throws Exception {
        listView = new ListView(RuntimeEnvironment.getApplication());
        // The views are blank, because the tests read node data, not what is drawn.
        adapter = new TreeListViewAdapter<Bean>(listView, listView.getContext()) {
            @Override
            public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
                return new View(parent.getContext());
            }
        };
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, View view, int position) {
                clicked.add(node);
            }
        });
        // Level 0 shows only the roots until a node is expanded.
        adapter.setDefaultExpandLevel(0);
        adapter.setDatas(Arrays.asList(new Bean("org", null, "Office", null),
                new Bean("u1", "org", "Li", "Head"), new Bean("u2", "org", "Wang", null),
                new Bean("org2", "none", "Depot", null)));
        listView.setAdapter(adapter);
    }

    /**
     * getNodeDatas lists the shown nodes in display order, so list positions index into it.
     */
    private List<String> shownNames() {
        List<String> names = new ArrayList<String>();
        for (Node node : adapter.getNodeDatas()) {
            names.add(node.getName());
        }
        return names;
    }

    @Test
    public void rowClickExpandsAndCollapsesThenTellsTheListener() {
        assertEquals(Arrays.asList("Office", "Depot"), shownNames());
        // A collapsed node with children shows arrow_down_float.
        assertEquals(android.R.drawable.arrow_down_float, adapter.getNodeDatas().get(0).getRightIconId());

        listView.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Office", "Li", "Wang", "Depot"), shownNames());
        assertEquals("Head", adapter.getNodeDatas().get(1).getTitle());
        // A leaf shows no right icon, which is -1.
        assertEquals(-1, adapter.getNodeDatas().get(1).getRightIconId());

        listView.performItemClick(null, 2, 0);
        // Index 1, because the first recorded click is the one on "Office".
        assertEquals("Wang", clicked.get(1).getName());
        listView.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Office", "Depot"), shownNames());
        // All three clicks reached the listener, the expand, the leaf and the collapse alike.
        assertEquals(3, clicked.size());
    }

    @Test
    public void selectionKeepsCollapsedNodesAndSingleModeKeepsOne() {
        // Called directly, so the listener is not involved. Positions 1 and 2 are now Li and Wang.
        adapter.expandOrCollapse(0);
        adapter.setSelected(1, true);
        adapter.setSelected(2, true);
        adapter.expandOrCollapse(0);
        // Li and Wang, though hidden again, still count as selected.
        assertEquals(2, adapter.getSelectedDatasInAll().size());

        adapter.setSingleSelectMode(true);
        // With the tree collapsed, position 1 is now Depot. In single mode, selecting it clears Li
        // and Wang.
        adapter.setSelected(1, true);
        assertEquals(1, adapter.getSelectedDatasInAll().size());
        // The one remaining selection is Depot, the shown node at position 1.
        assertSame(adapter.getNodeDatas().get(1), adapter.getSelectedDatasInAll().get(0));
    }
}
