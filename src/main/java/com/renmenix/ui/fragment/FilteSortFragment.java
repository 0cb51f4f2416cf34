/*
 * Shows a fixed list of five sort options in the same layout as the brand picker and marks an
 * earlier choice passed in the arguments. It calls the inherited remove() when a row is picked or
 * when the area around the list is touched.
 */
package com.renmenix.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.FilteSelectedBean;
import com.renmenix.ui.adapter.SortListAdapter;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_filte_branch_sort)
public class FilteSortFragment extends FilteBaseFragment {
    @ViewById View outContent;
    @ViewById LinearLayout listContent;
    @ViewById ListView listview;
    private SortListAdapter adapter;

    @AfterViews void afterViews(){

        String[] sortName = new String[]{"默认排序","人气最高","最新发布","按价格从低到高","按价格从高到低"};
        String[] sortValue = new String[]{"","sort_asc","new_desc","price_asc","price_desc"};

        // Arrays.asList over a five-element array is never null or empty. The adapter is therefore
        // always created, and the later getCount call always has an adapter to read.
        List<String> list = Arrays.asList(sortName);

        if(list!=null&&list.size()>0){
            adapter = new SortListAdapter(mActivity, list);
            listview.setAdapter(adapter);

            // The list height is fixed at 243 dp in pixels, as in the brand picker.
            listContent.getLayoutParams().height = (int) AbViewUtil.dip2px(mActivity, 243);

        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sortType = (String) view.getTag();
                remove();
            }
        });
        if(getArguments()!=null){
            FilteSelectedBean selectedBean = (FilteSelectedBean) getArguments().getSerializable("filteSelected");
            if(selectedBean!=null){
                // With five options, a sort index from 0 to 4 is marked and scrolled to, while 5
                // or a negative value leaves the list unmarked.
                if(adapter.getCount() > selectedBean.getSort()&&selectedBean.getSort()>=0){
                    adapter.setSelectedItem(selectedBean.getSort());
                    listview.setSelection(selectedBean.getSort());
                }

            }

        }
        outContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    remove();
                }
                // Unlike the brand picker, no list reset happens before remove().
                return true;
            }
        });
    }
}
