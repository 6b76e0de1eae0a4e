/*
 * Shows stored passports as rows with a selection icon and a clear button, and marks the row whose
 * passport equals the input string given at construction. Clearing a row asks for confirmation
 * with ConfirmDialog, then removes the entry from the caller's list, refreshes the rows and
 * deletes the account through DBManager. When the removed passport is the input one, the
 * registered OnClearSelectedDataListener is told, so the caller can drop its selected value.
 */
package com.dalrolio.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.db.PassportInfo;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.widget.ConfirmDialog;

import java.util.List;

public class PassportAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PassportInfo> mList;
    /**
     * The passport text the rows are compared against. It is final, so matching against a
     * different input needs a new adapter.
     */
    private final String mInput;

    private OnClearSelectedDataListener mClearSelectedDataListener;

    ViewHolder viewHolder;

    public PassportAdapter(Context context, List<PassportInfo> list, String input) {
        mContext = context;
        mList = list;
        mInput = input;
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
            convertView = View.inflate(mContext, R.layout.ep_history_passport_item, null);

            viewHolder.selectedView = convertView.findViewById(R.id.iv_select_state);
            viewHolder.contentView = convertView.findViewById(R.id.content);
            viewHolder.clearBtn = convertView.findViewById(R.id.ib_clear) ;

            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // The icon uses INVISIBLE so rows keep their alignment. When mInput is null no row
        // matches, because equals(null) returns false.
        viewHolder.selectedView.setVisibility(mList.get(position).getPassport().equals(mInput) ? View.VISIBLE : View.INVISIBLE);
        viewHolder.contentView.setText(mList.get(position).getPassport());

        viewHolder.clearBtn.setOnClickListener(view -> new ConfirmDialog(mContext, mContext.getString(R.string.ep_confirm_delete_tips), result -> {
            if (result) {
                deleteItem(position);
            }
        }).show());

        return convertView;
    }

    private void deleteItem(int position) {
        String account = mList.get(position).getPassport();
        mList.remove(position);
        notifyDataSetChanged();
        DBManager.getInstance().delete(mContext, account);
        // The listener is optional. Without one, deleting the selected passport only updates the
        // list and the database.
        if (account.equals(mInput) && mClearSelectedDataListener != null) {
            mClearSelectedDataListener.onClearSelectedData();
        }
    }

    public void setOnClearSelectedDataListener(OnClearSelectedDataListener listener) {
        mClearSelectedDataListener = listener;
    }

    static final class ViewHolder {
        ImageView selectedView;
        TextView contentView;
        ImageButton clearBtn;
    }

    public interface OnClearSelectedDataListener {
        void onClearSelectedData();
    }
}
