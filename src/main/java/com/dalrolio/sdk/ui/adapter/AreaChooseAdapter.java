/*
 * Binds a list of CountryOrArea entries to rows that show each entry's translated name and its
 * code. Rows are inflated once and then recycled: the view holder stored as the row's tag keeps
 * the looked-up child views, so rebinding only sets the two texts.
 */
package com.dalrolio.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolio.sdk.data.CountryOrArea;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.ui.UIHelper;
import com.dalrolio.sdk.utils.UIUtils;

import java.util.List;

public class AreaChooseAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CountryOrArea> mList;

    ViewHolder viewHolder;

    public AreaChooseAdapter(Context context, List<CountryOrArea> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are looked up once. Later calls reuse the holder from the tag, and the shared
        // viewHolder field is overwritten on every call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ep_item_country_area, null);

            viewHolder.tvAreaName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvAreaCode = convertView.findViewById(R.id.tv_code);
            viewHolder.itemView = convertView.findViewById(R.id.layout_root);

            // Each row is fixed at 40dp high and as wide as UIHelper reports for the area pop
            // window. For example, on a screen with density 3.0 the height is 120px.
            int height = UIUtils.dp2px(mContext, 40.0F);
            int width = UIHelper.getAreaPopWindowWidth(mContext);
            viewHolder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tvAreaName.setText(mList.get(position).translate);
        viewHolder.tvAreaCode.setText(mList.get(position).code);
        return convertView;
    }

    static final class ViewHolder {
        TextView tvAreaName;
        TextView  tvAreaCode;
        RelativeLayout itemView;
    }
}
