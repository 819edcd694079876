/*
 * Turns a list of ConfigSource entries into rows, each showing the entry's "prd_name" and an icon
 * loaded from its "prd_icon_url". getView reuses the recycled row with its ViewHolder tag, fills
 * in the name, and asks AsyncImageLoader for the icon under Constant.CACHEDIR. A cached drawable
 * is shown at once. Otherwise the default icon stays until the loader's callback finds the row by
 * its URL tag inside the list view passed to the constructor.
 */
package com.pelsania.hanzi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.utils.AsyncImageLoader;
import com.evmeria.android.utils.StringUtils;
import com.pelsania.hanzi.R;
import com.pelsania.hanzi.common.Constant;

import java.util.List;

public class MoreAppAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private AsyncImageLoader asyncImageLoader = null;
	private List items;
	private View listView;
	public MoreAppAdapter(Context context, List list,View v) {
		listView=v;
		inflater = LayoutInflater.from(context);
		asyncImageLoader = new AsyncImageLoader();
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;

		ConfigSource data = (ConfigSource) items.get(position);

		// A null entry returns the recycled view untouched, which may itself be null.
		if (data == null)
			return convertView;

		newView = getItemView(newView, data);

		return newView;
	}
	private View getItemView(View newView, ConfigSource data) {
		ViewHolder holder = null;

		if (newView == null) {
			holder = new ViewHolder();
			// A new row stores its ViewHolder in its tag, so later recycles skip the findViewById
			// lookups.
			newView = inflater.inflate(R.layout.moreapp_item, null);

			holder.icon = (ImageView) newView.findViewById(R.id.item_icon);

			holder.name = (TextView) newView.findViewById(R.id.item_name);
			newView.setTag(holder);

		} else {
			holder = (ViewHolder) newView.getTag();
		}

		String myname = data.getValue("prd_name");

		String imgUrl = data.getValue("prd_icon_url");
		holder.name.setText(myname);

		if (!StringUtils.isEmpty(imgUrl)) {
			holder.name.setTag(myname);
			// The icon is re-tagged with its URL on every bind. A recycled row now showing another
			// entry is no longer found under the old URL, so a late image lands only on the row
			// that asked for it.
			holder.icon.setTag(imgUrl);

			Drawable cachedImage = asyncImageLoader.loadDrawable(
					Constant.CACHEDIR, imgUrl, new AsyncImageLoader.Callback() {
						@Override
						public void onImageLoaded(Drawable imageDrawable,
								String imageUrl, String str) {
							// the icon view is tagged with its image url
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					}, null);

			// An image not yet loaded shows the default icon, as an empty URL does below; this
			// also replaces any icon left on a recycled row.
			if (cachedImage != null) {
				holder.icon.setImageDrawable(cachedImage);
			} else {
				holder.icon.setImageResource(R.drawable.moreapp_item_icon_def);
			}

		} else {
			holder.icon.setImageResource(R.drawable.moreapp_item_icon_def);
		}

		return newView;
	}
	private class ViewHolder {
			ImageView icon;
			TextView name;
			
	}

}
