/*
 * Fills a RecyclerView with one row per SocialModel. Each row shows the model's icon and name,
 * plus an action label whose text, color and click behaviour depend on the model's bind state,
 * EPConfig.supportUnbind and how many models in the current list are bound. The list is replaced
 * whole through setNewData. Clicks go to a single OnActionClickListener, which is read when the
 * click fires, so it can be set before or after binding.
 */
package com.dalrolio.sdk.account.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.sdk.account.ui.R;
import com.dalrolio.sdk.account.ui.data.SocialModel;
import com.dalrolio.sdk.data.EPConfig;

import java.util.List;

public class AccountManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Stored as the reference passed in. When it is null the adapter reports no items and a bound
     * count of zero.
     */
    private List<SocialModel> mList;
    private OnActionClickListener mActionClickListener;

    public AccountManagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Redraws every row, which also refreshes each row's unbind-or-bound choice, since that choice
     * rests on the bound count across the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setNewData(List<SocialModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setActionClickListener(OnActionClickListener listener) {
        mActionClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ep_account_manager_item, parent, false);

        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        SocialModel item = mList.get(position);

        itemHolder.ivLogo.setImageDrawable(ContextCompat.getDrawable(mContext, item.getResId()));
        itemHolder.tvName.setText(item.getName());

        // Rows are recycled, and the bound branch sets no listener. Clearing first stops a bound
        // row from still firing onBind or onUnbind for the item it showed before.
        itemHolder.tvAction.setOnClickListener(null);

        // Unbind is offered only while at least two items are bound. With two bound items, both
        // show the pink underlined unbind action. With one bound item, it falls through to the
        // plain gray bound label, which has no click action.
        if (EPConfig.supportUnbind && item.isBind() && getBindNum() > 1) {
            SpannableString unbind = new SpannableString(mContext.getString(R.string.ep_account_unbind));
            unbind.setSpan(new UnderlineSpan(), 0, unbind.length(), 0);

            itemHolder.tvAction.setText(unbind);
            itemHolder.tvAction.setTextColor(ContextCompat.getColor(mContext, com.dalrolio.sdk.base.ui.R.color.ep_pink));

            // The lambda captures this row's item, so the callback receives the model drawn here,
            // not one at a later position.
            itemHolder.tvAction.setOnClickListener(v -> {
                if (mActionClickListener != null) {
                    mActionClickListener.onUnbind(item);
                }
            });
        } else if (item.isBind()) {
            itemHolder.tvAction.setText(mContext.getString(R.string.ep_account_bound));
            itemHolder.tvAction.setTextColor(ContextCompat.getColor(mContext, com.dalrolio.sdk.base.ui.R.color.ep_gray1));
        } else {
            SpannableString bind = new SpannableString(mContext.getString(R.string.ep_account_bind));
            bind.setSpan(new UnderlineSpan(), 0, bind.length(), 0);

            itemHolder.tvAction.setText(bind);
            itemHolder.tvAction.setTextColor(ContextCompat.getColor(mContext, com.dalrolio.sdk.base.ui.R.color.ep_blue4));

            itemHolder.tvAction.setOnClickListener(v -> {
                if (mActionClickListener != null) {
                    mActionClickListener.onBind(item);
                }
            });
        }
    }

    /**
     * Scans the whole list on every bind, so the count matches the list as it stands when each row
     * is drawn.
     */
    private int getBindNum() {
        int num = 0;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isBind()) {
                    num++;
                }
            }
        }

        return num;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list order changes.
        return position;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivLogo;
        AppCompatTextView tvName;
        AppCompatTextView tvAction;

        ItemHolder(@NonNull View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAction = itemView.findViewById(R.id.tv_action);
        }
    }

    public interface OnActionClickListener {
        void onBind(SocialModel item);

        void onUnbind(SocialModel item);
    }
}
