/*
 * Shows a price category tree as a flat list. The constructor walks the tree once into allsCache
 * in preorder, and alls holds, in the same order, the nodes whose ancestors are all expanded.
 * Expanding or collapsing flips a Node's flag, rebuilds alls and redraws. getView indents each row
 * by its depth and shows the node's icons and check box. The tree is read only at construction, so
 * nodes added later never appear.
 */
package com.zalrevio.clothes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.frame.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格分类树列表(含根节点)
 */
public class priceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Node> allsCache = new ArrayList<Node>();	//全部节点(先序)
	private List<Node> alls = new ArrayList<Node>();		//当前显示的节点
	private boolean hasCheckBox = true;
	private int expandedIcon = -1;
	private int collapsedIcon = -1;
	private float density;

	public priceAdapter(Context context, Node rootNode, ListView listView) {
		inflater = LayoutInflater.from(context);
		density = context.getResources().getDisplayMetrics().density;
		// Node.expanded starts false, so at first only the root is shown, until setExpandLevel or
		// a tap opens it.
		addNode(rootNode);
		filterNode();
	}

	private void addNode(Node node) {
		allsCache.add(node);
		for (Node child : node.getChildren()) {
			addNode(child);
		}
	}

	private void filterNode() {
		alls.clear();
		for (Node n : allsCache) {
			// A node is hidden when any ancestor is collapsed, not just its parent; the root has
			// none and is always kept.
			if (!n.isParentCollapsed()) {
				alls.add(n);
			}
		}
	}

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
		notifyDataSetChanged();
	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		notifyDataSetChanged();
	}

	/** 级别小于level的节点展开，即初始显示到第level级 */
	public void setExpandLevel(int level) {
		for (Node n : allsCache) {
			// For level 1 only the root opens, showing the root and its children; level 0
			// collapses everything down to the root.
			n.setExpanded(n.getLevel() < level);
		}
		filterNode();
		notifyDataSetChanged();
	}

	/** 展开或收起显示位置上的非叶子节点 */
	public void ExpandOrCollapse(int position) {
		// position indexes the visible list alls, not allsCache; tapping a leaf does nothing.
		Node n = alls.get(position);
		if (!n.isLeaf()) {
			n.setExpanded(!n.isExpanded());
			filterNode();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_price, parent, false);
		}
		final Node n = alls.get(position);
		// Indent is 20dp per level: at density 1.5 a level 2 node gets 60px of left padding.
		convertView.setPadding((int) (20 * density * n.getLevel()), convertView.getPaddingTop(),
				convertView.getPaddingRight(), convertView.getPaddingBottom());
		ImageView ivExp = (ImageView) convertView.findViewById(R.id.price_expand);
		int expIcon = n.isExpanded() ? expandedIcon : collapsedIcon;
		// INVISIBLE, not GONE, keeps the arrow's space so leaf text lines up with its siblings; -1
		// means no icon was set.
		if (n.isLeaf() || expIcon == -1) {
			ivExp.setVisibility(View.INVISIBLE);
		} else {
			ivExp.setImageResource(expIcon);
			ivExp.setVisibility(View.VISIBLE);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.price_icon);
		if (n.getIcon() == -1) {
			ivIcon.setVisibility(View.GONE);
		} else {
			ivIcon.setImageResource(n.getIcon());
			ivIcon.setVisibility(View.VISIBLE);
		}
		((TextView) convertView.findViewById(R.id.price_text)).setText(n.getText());
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.price_check);
		cb.setVisibility(hasCheckBox ? View.VISIBLE : View.GONE);
		cb.setChecked(n.isChecked());
		// Set again on each bind so a recycled check box writes to the node now shown, not the one
		// the row was made for.
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				n.setChecked(((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}
}
