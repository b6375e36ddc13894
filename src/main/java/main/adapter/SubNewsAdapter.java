/*
 * Shows SubNewsBean names as checkboxes in item_sub_news rows and reports clicks through
 * OnCheckedClick. The position of the last clicked row is kept in checkedPosition, which sets the
 * checked state on each bind, so row 0 starts checked. Each bound checkbox is appended to
 * checkBoxList, and that list goes to the listener together with the clicked view and its
 * position.
 */
package main.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.th.waterApp.R;

import java.util.ArrayList;
import java.util.List;

import main.top.bean.SubNewsBean;

public class SubNewsAdapter extends BaseQuickAdapter<SubNewsBean,BaseViewHolder>{
    public List<CheckBox> checkBoxList = new ArrayList<>();
    public void setOnCheckedClick(@Nullable OnCheckedClick listener) {
        mOnCheckedClick = listener;
    }
    private OnCheckedClick mOnCheckedClick;
    private int checkedPosition = 0;
    public SubNewsAdapter(@Nullable List<SubNewsBean> data, Context context) {
        super(R.layout.item_sub_news, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SubNewsBean item) {
        helper.setText(R.id.sub_name,item.getName());
        CheckBox checkBox = helper.getView(R.id.sub_name);
        // The checked state is set on every bind because RecyclerView may hand over a view still
        // showing another row's state.
        checkBox.setChecked(helper.getLayoutPosition()==checkedPosition);
        checkBoxList.add(checkBox);
        // A listener must be set through setOnCheckedClick before any click; the click records the
        // new position first and then calls the listener.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedPosition = helper.getLayoutPosition();
                mOnCheckedClick.onItemClick(checkBoxList,view,helper.getLayoutPosition());
            }
        });
    }

    public interface OnCheckedClick {
        void onItemClick(List<CheckBox> checkBoxList, View v, int pos);
    }
}
