/*
 * Feeds a ranking ListView from a list of LinBan_Info rows, reusing row views through a ViewHolder
 * kept in the view tag. The list holds two sections back to back: the first topLength rows are the
 * leaderboard and the rest are nearby entries. Each section's first row shows a header TextView.
 * Rows whose ID matches the player's ID, ignoring case, are drawn in red.
 */
package com.renlerio.dragonquest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class LinBanAdapter extends BaseAdapter {
	/**
	 * Index of the first nearby row; with 10 leaderboard rows it is 10, so row 10 carries the
	 * second header.
	 */
	private int topLength;
	private String ID;
	private List<LinBan_Info> linban;
	private Context mContext;

	public LinBanAdapter(Context context, List<LinBan_Info> linban,int top,String ID) {
		mContext = context;
		this.linban = linban;
		this.topLength = top;
		this.ID = ID;
	}

	@Override
	public int getCount() {
		return linban.size();
	}

	@Override
	public Object getItem(int position) {
		return linban.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ranking_item, null);
			holder.header = convertView.findViewById(R.id.textView1);
			holder.rank = convertView.findViewById(R.id.textView2);
			holder.nickName = convertView
					.findViewById(R.id.textView3);
			holder.force = convertView.findViewById(R.id.textView4);
			holder.tower = convertView.findViewById(R.id.textView5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinBan_Info linbaninfo = linban.get(position);
		// Highlight the current player's own entry
		if(ID != null && ID.equalsIgnoreCase(linbaninfo.getID())){
			holder.rank.setTextColor(Color.RED);
			holder.nickName.setTextColor(Color.RED);
			holder.force.setTextColor(Color.RED);
			holder.tower.setTextColor(Color.RED);
		}else{
			// Colors are set again here because a reused view may still be red from an earlier
			// highlighted row.
			holder.rank.setTextColor(Color.BLACK);
			holder.nickName.setTextColor(Color.BLACK);
			holder.force.setTextColor(Color.BLACK);
			holder.tower.setTextColor(Color.BLACK);
		}
		holder.rank.setText(linbaninfo.getRank());
		holder.nickName.setText(linbaninfo.getNikeName());
		holder.force.setText(linbaninfo.getForce());
		holder.tower.setText(linbaninfo.getTower());

		// Position 0 is checked first, so when topLength is 0 only the leaderboard header shows
		// and the nearby header never appears.
		if (position == 0) {
			holder.header.setVisibility(View.VISIBLE);
			// The header text means "ranking list"; the row at topLength gets "nearby ranking".
			holder.header.setText("排行榜");
		} else {
			if (position == topLength) {
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText("附近排行");
			} else {
				holder.header.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public final class ViewHolder {
		TextView header;
		TextView rank;
		TextView nickName;
		TextView force;
		TextView tower;
	}
}
