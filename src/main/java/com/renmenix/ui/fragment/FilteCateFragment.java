/*
 * Shows a two-level category picker built from a cached list. The left list holds top categories
 * and the right list shows the children of the one picked. Each top-level pick rebuilds the right
 * adapter through setSecondData, which also rewires its click handler. A choice passed in the
 * arguments is restored by marking the top index, building its child list, then marking the child
 * index. Picking a child, or touching outside the lists, calls the inherited remove().
 */
package com.renmenix.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.CatBean;
import com.renmenix.bean.CatFilteBean;
import com.renmenix.bean.FilteSelectedBean;
import com.renmenix.ui.adapter.LeftListAdapter;
import com.renmenix.ui.adapter.RightListAdapter;
import com.renmenix.util.FileUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_filtecate)
public class FilteCateFragment extends FilteBaseFragment {
    @ViewById(R.id.firstStairListview) ListView firstListView;
    @ViewById(R.id.secondStairListview) ListView secondListView;
    @ViewById LinearLayout listcontent;
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    /**
     * Holds the top-level categories. It is null when nothing is cached, and then no list is set
     * up and only the outside-touch handler is installed.
     */
    List<CatFilteBean> list;
    private FilteSelectedBean filteSelectedBean;
    private int firstSelected;
    @ViewById View outContent;
    @AfterViews void afterView(){

        //取出所有的分类列表
        list = (List<CatFilteBean>) FileUtil.readObject("catFilteBean");
        if(list!=null){
            leftAdapter = new LeftListAdapter(mActivity, list);
            firstListView.setAdapter(leftAdapter);

            // The container height is taken from AbViewUtil's measure of the left list, so it
            // follows the number of top-level rows.
            listcontent.getLayoutParams().height = AbViewUtil.getAbsListViewHeight(firstListView, 0, 0);

            firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    leftAdapter.setSelectedItem(position);
                    // The row's tag carries its category, and its child list feeds the right side.
                    CatFilteBean catFilteBean1 = (CatFilteBean) view.getTag();
                    setSecondData(catFilteBean1);
                }
            });

            if(getArguments()!=null){
                FilteSelectedBean selectedBean = (FilteSelectedBean) getArguments().getSerializable("filteSelected");
                if(selectedBean!=null){
                    // The top index must lie in 0..count-1. With 4 categories, 3 is restored while
                    // 4 or -1 leaves both lists unmarked.
                    if(leftAdapter.getCount() > selectedBean.getCatFirst()&&selectedBean.getCatFirst()>=0){
                        leftAdapter.setSelectedItem(selectedBean.getCatFirst());
                        // This must run before the cast below, because it installs the
                        // RightListAdapter that the cast reads. The child index is applied only
                        // when it is zero or more.
                        setSecondData(list.get(selectedBean.getCatFirst()));
                        if(selectedBean.getCatSecond()>=0){
                            secondListView.setSelection(selectedBean.getCatSecond());
                            ((RightListAdapter)secondListView.getAdapter()).setSelectedItem(selectedBean.getCatSecond());
                        }
                    }

                }

            }
        }
        outContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    remove();
                }
                // Consuming every touch keeps it from reaching views behind the panel.
                return true;
            }
        });
    }

    /**
     * Builds a new right adapter on each call and stores it in rightAdapter. The click handler
     * therefore always marks rows on the adapter currently on screen.
     */
    private void setSecondData(CatFilteBean catFilteBean1){
        rightAdapter = new RightListAdapter(mActivity, catFilteBean1.getList());
        secondListView.setAdapter(rightAdapter);
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CatBean catBean = (CatBean) view.getTag();

                rightAdapter.setSelectedItem(position);

                remove();
            }
        });
    }
}
