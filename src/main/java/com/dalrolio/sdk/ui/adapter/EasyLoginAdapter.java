/*
 * Lists saved PassportInfo accounts for quick login, showing each masked passport, its last login
 * time and a mark on the first row, with a delete button per row. Deleting goes through a
 * ConfirmDialog. Only a confirmed result removes the entry from the list passed to the
 * constructor, refreshes the rows and deletes the account through DBManager. Rows are recycled
 * through a view holder kept in the row's tag.
 */
package com.dalrolio.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.db.PassportInfo;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.widget.ConfirmDialog;

import java.util.List;

public class EasyLoginAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PassportInfo> mList;

    ViewHolder viewHolder;

    public EasyLoginAdapter(Context context, List<PassportInfo> list) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ep_easy_login_item_layout, null);

            viewHolder.ibDelete = convertView.findViewById(R.id.ib_delete);
            viewHolder.tvPassport = convertView.findViewById(R.id.tv_passport);
            viewHolder.tvMark = convertView.findViewById(R.id.tv_mark);
            viewHolder.tvLastLoginTime = convertView.findViewById(R.id.tv_last_login_time);

            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        PassportInfo info = mList.get(position);
        viewHolder.ibDelete.setImageResource(R.drawable.ep_icon_reduce);
        viewHolder.tvPassport.setText(ContentUtils.getPassportMask(info.getPassport()));
        // Only position 0 shows the mark. INVISIBLE rather than GONE keeps the same row layout for
        // every other row.
        viewHolder.tvMark.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

        //设置上次登陆时间
        viewHolder.tvLastLoginTime.setText(String.format(mContext.getString(R.string.ep_last_login_time_template), ContentUtils.timestampToDate(info.getLastLoginTime())));

        // The listener is set again on every bind, so a recycled row's button acts on the position
        // it now shows, not the one it was inflated for.
        viewHolder.ibDelete.setOnClickListener(view -> new ConfirmDialog(mContext, mContext.getString(R.string.ep_confirm_delete_tips), result -> {
            if (result) {
                deleteItem(position);
            }
        }).show());

        return convertView;
    }

    /**
     * The passport is read before removal because the entry is gone afterwards. The list and the
     * view update before the database delete runs.
     */
    private void deleteItem(int position) {
        String account = mList.get(position).getPassport();
        mList.remove(position);
        notifyDataSetChanged();
        DBManager.getInstance().delete(mContext, account);
    }

    static final class ViewHolder {
        ImageButton ibDelete;
        TextView tvPassport;
        TextView tvMark;
        TextView tvLastLoginTime;
    }
}
