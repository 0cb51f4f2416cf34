/*
 * Shows a single-choice brand list, read from a cached object, inside a fixed-height panel.
 * afterViews builds the adapter, wires row clicks, restores an earlier choice passed in the
 * arguments, and makes the area around the list react to touch. A picked row is marked on the
 * adapter before the inherited remove() runs. A touch outside the list first calls
 * resetFilteListView() and then remove().
 */
package com.renmenix.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.BrandBean;
import com.renmenix.bean.FilteSelectedBean;
import com.renmenix.ui.adapter.BranchListAdapter;
import com.renmenix.util.FileUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_filte_branch_sort)
public class FilteBranchFragment extends FilteBaseFragment {
    @ViewById View outContent;
    @ViewById LinearLayout listContent;
    @ViewById ListView listview;
    private BranchListAdapter adapter;

    @AfterViews void afterViews(){

        // The cached list may be missing or empty. In that case no adapter is created and the
        // panel keeps the height its layout gives it.
        List<BrandBean> list = (List<BrandBean>) FileUtil.readObject("brandFilteList");

        if(list!=null&&list.size()>0){
            adapter = new BranchListAdapter(mActivity, list);
            listview.setAdapter(adapter);

            // 243 dp is turned into pixels for the current screen and used as a fixed list height,
            // however many brands there are.
            listContent.getLayoutParams().height = (int) AbViewUtil.dip2px(mActivity, 243);

        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedItem(position);

                BrandBean brandBean = (BrandBean) view.getTag();
                remove();
            }
        });
        if(getArguments()!=null){
            FilteSelectedBean selectedBean = (FilteSelectedBean) getArguments().getSerializable("filteSelected");
            if(selectedBean!=null){
                // The null check and the range check drop bad indexes. With 5 brands, index 4 is
                // marked and scrolled to, while 5 or -1 is ignored.
                if(adapter!=null&&adapter.getCount() > selectedBean.getBrand()&&selectedBean.getBrand()>=0){
                    adapter.setSelectedItem(selectedBean.getBrand());
                    listview.setSelection(selectedBean.getBrand());
                }

            }

        }
        outContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    resetFilteListView();
                    remove();
                }
                // Returning true consumes every touch on the outer area, so none reaches the views
                // below it.
                return true;
            }
        });
    }
}
