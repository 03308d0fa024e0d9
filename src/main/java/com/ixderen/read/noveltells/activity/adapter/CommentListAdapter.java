/*
 * Flattens a CommentListBean into one RecyclerView list of title rows and comment rows. Each row
 * is wrapped in a CommentListRealBean whose viewType picks a CommentTitleView or a
 * CommentItemView. buildRealBean fills the list when the adapter is built and again on a full
 * reload. The other public methods append more latest comments, insert a new comment or reply, or
 * remove a comment, and each then notifies RecyclerView. The presenter is shared by all comment
 * rows and is handed to each CommentItemView on every bind.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.view.comment.CommentItemView;
import com.ixderen.read.noveltells.view.comment.CommentTitleView;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentListViewHolder> {

    private CommentPresenter presenter;
    /**
     * These are the flat rows, and an index here is the adapter position. There is no header
     * offset.
     */
    private List<CommentListRealBean> list;

    private static final String TITLE_ONE = "Popular Comments";
    private static final String TITLE_TWO = "Latest Comments";

    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_ITEM = 2;


    public CommentListAdapter(CommentListBean commentListBean, CommentPresenter presenter) {
        this.presenter = presenter;
        list = new ArrayList<>();
        buildRealBean(commentListBean);
    }

    /**
     * With a popular list the rows are: the "Popular Comments" title with its line GONE, the
     * popular items, the "Latest Comments" title with its line VISIBLE, then the latest items.
     * With only a latest list there is just the Latest title (line GONE) and its items. With
     * neither list nothing is added. Null entries are skipped. The method only appends, so a
     * rebuild must clear the list first.
     */
    private void buildRealBean(CommentListBean commentListBean){
        boolean containPList = commentListBean.isContainPList();
        if (containPList) {
            CommentListRealBean titleBean = new CommentListRealBean(VIEW_TYPE_TITLE, TITLE_ONE,View.GONE,null,false);

            list.add(titleBean);
            List<CommentItemBean> pList = commentListBean.getP_list().getList();
            for (int i = 0; i < pList.size(); i++) {
                CommentItemBean itemBean = pList.get(i);
                if (itemBean != null) {
                    // Popular rows are flagged isPopular. addUlistChildItemBean uses the flag to
                    // skip them, and bindData copies it onto the bean.
                    CommentListRealBean itemBeanReal = new CommentListRealBean(VIEW_TYPE_ITEM, "",-10,itemBean,true);
                    list.add(itemBeanReal);
                }
            }

            CommentListRealBean titleBean2 = new CommentListRealBean(VIEW_TYPE_TITLE, TITLE_TWO,View.VISIBLE,null,false);
            list.add(titleBean2);

            List<CommentItemBean> uList = commentListBean.getU_list().getList();
            for (int i = 0; i < uList.size(); i++) {
                CommentItemBean itemBean = uList.get(i);
                if (itemBean != null) {
                    CommentListRealBean itemBeanReal = new CommentListRealBean(VIEW_TYPE_ITEM, "",-10,itemBean,false);
                    list.add(itemBeanReal);
                }
            }
        } else{
            boolean containUList = commentListBean.isContainUList();
            if (containUList) {
                CommentListRealBean titleBean = new CommentListRealBean(VIEW_TYPE_TITLE, TITLE_TWO,View.GONE,null,false);
                list.add(titleBean);

                List<CommentItemBean> uList = commentListBean.getU_list().getList();
                for (int i = 0; i < uList.size(); i++) {
                    CommentItemBean itemBean = uList.get(i);
                    if (itemBean != null) {
                        CommentListRealBean itemBeanReal = new CommentListRealBean(VIEW_TYPE_ITEM, "",-10,itemBean,false);
                        list.add(itemBeanReal);
                    }
                }
            }
        }

    }

    /**
     * Replaces every row: it clears the list, rebuilds it from the new bean, then redraws
     * everything.
     */
    public void addCommentListBean(CommentListBean commentListBean) {
        list.clear();

        buildRealBean(commentListBean);

        notifyDataSetChanged();
    }

    /**
     * Appends another page of latest comments at the end with no new title. Only non-null entries
     * count toward the range. For example, 12 rows plus 5 new items notifies positions 12 to 16.
     */
    public void addUlistBean(CommentListBean commentListBean) {
        int oldSize = list.size();
        List<CommentItemBean> uList = commentListBean.getU_list().getList();
        for (int i = 0; i < uList.size(); i++) {
            CommentItemBean itemBean = uList.get(i);
            if (itemBean != null) {
                CommentListRealBean itemBeanReal = new CommentListRealBean(VIEW_TYPE_ITEM, "",-10,itemBean,false);
                list.add(itemBeanReal);
            }
        }
        notifyItemRangeInserted(oldSize,list.size() - oldSize);
    }

    /**
     * 将自己评论的二级回复 动态添加上去
     * @param itemBean
     */
    public void addUlistChildItemBean(CommentItemBean itemBean){
        if (list.size() <= 0) {
            return;
        }
        // Finds the first non-popular comment row whose id equals the reply's ppid. It puts the
        // reply at the front of that row's child list and redraws only that row. If a comment
        // appears in both sections, only its latest copy gets the reply. With no match, or a null
        // child list, nothing changes.
        int totalSize = list.size();
        for (int i = 0; i < totalSize; i++) {
            CommentListRealBean realBean = list.get(i);
            if (realBean != null) {
                int realBeanViewType = realBean.viewType;
                if (realBeanViewType == VIEW_TYPE_ITEM && !realBean.isPopular) {
                    CommentItemBean childItemBean = realBean.itemBean;
                    if (childItemBean != null) {
                        String fatherCommentId = childItemBean.id;
                        String responsePId = itemBean.ppid;
                        if (fatherCommentId.equals(responsePId)) {
                            //表示盖中的 是符合的
                            List<CommentItemBean> orginChildList = realBean.itemBean.getChild();
                            if (orginChildList != null) {
                                orginChildList.add(0, itemBean);
                                notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The new comment goes right after the latest title, which is added first when the list has
     * none.
     */
    public void addUlistItemBean(CommentItemBean itemBean) {
        int index = -1;
        // The loop ends at the first Latest title because index becomes non-negative. Rows
        // [Popular title, p1, Latest title, u1] give index 3.
        for (int i = 0; i < list.size() && index < 0; i++) {
            if (TITLE_TWO.equals(list.get(i).titleStr)) {
                index = i + 1;
            }
        }
        if (index < 0) {
            list.add(new CommentListRealBean(VIEW_TYPE_TITLE, TITLE_TWO, View.GONE, null, false));
            // The title was just appended at the end, so index equal to the new size places the
            // comment right after it.
            index = list.size();
        }
        CommentListRealBean itemBeanReal = new CommentListRealBean(VIEW_TYPE_ITEM, "",-10,itemBean,false);
        list.add(index,itemBeanReal);
        // A full refresh is used because the insert shifts every later row.
        notifyDataSetChanged();
    }

    /**
     * Returns true when at least one comment row exists. Title rows alone give false.
     */
    public boolean contailData() {
        boolean contailItem = false;
        int oldSize = list.size();
        for (int i = 0; i < oldSize; i++) {
            CommentListRealBean itemBeanReal = list.get(i);
            int viewType = itemBeanReal.viewType;
            if (viewType == VIEW_TYPE_ITEM) {
                contailItem = true;
            }
        }
        return contailItem;
    }

    public void deleteComment(String commentId) {
        if (list.size() <= 0) {
            return;
        }
        // Walks backwards so that a removal does not shift the indices still to visit. Every row
        // whose comment id matches is removed, so a comment shown in both sections leaves both.
        // Title rows have a null itemBean and stay, even when their section becomes empty.
        for (int i = list.size() - 1; i >= 0; i--) {
            CommentListRealBean realBean = list.get(i);
            if (realBean != null) {
                CommentItemBean itemBean = realBean.itemBean;
                if (itemBean != null) {
                    String thisCommentCid = itemBean.id;
                    if (thisCommentCid.equals(commentId)) {
                        //表示删除的评论可以直接跟着itemBean 进行删除
                        list.remove(realBean);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end falls back to the comment-row type.
        int viewType = VIEW_TYPE_ITEM;
        if (position < list.size()) {
            CommentListRealBean commentListRealBean = list.get(position);
            viewType = commentListRealBean.viewType;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentListViewHolder holder, int i) {
        if (i < list.size()) {
            CommentListRealBean commentListRealBean = list.get(i);

            if (commentListRealBean != null) {
                int viewType = commentListRealBean.viewType;
                if (viewType == VIEW_TYPE_TITLE) {
                    holder.bindTitle(commentListRealBean);
                } else if (viewType == VIEW_TYPE_ITEM) {
                    holder.bindData(commentListRealBean);
                }
            }
        }
    }


    @NonNull
    @Override
    public CommentListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BaseViewGroup baseViewGroup = null;
        if (i == VIEW_TYPE_TITLE) {
            baseViewGroup = new CommentTitleView(viewGroup.getContext());
        } else if (i == VIEW_TYPE_ITEM) {
            baseViewGroup = new CommentItemView(viewGroup.getContext(),2);
        }

        return new CommentListViewHolder(baseViewGroup);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Row model. Title rows carry titleStr and showLine with a null itemBean. Comment rows carry
     * itemBean and isPopular with an empty title.
     */
    public class CommentListRealBean {
        public String titleStr;
        public int viewType;
        public CommentItemBean itemBean;
        public boolean isPopular;

        public int showLine;

        public CommentListRealBean(int viewType,String title,int showLine, CommentItemBean itemBean, boolean isPopular) {
            this.viewType = viewType;
            this.titleStr = title;
            this.showLine = showLine;
            this.itemBean = itemBean;
            this.isPopular = isPopular;
        }
    }

    /**
     * The holder keeps only the view type it was created with, and the other field stays null. A
     * bind call of the other kind therefore does nothing.
     */
    class CommentListViewHolder extends RecyclerView.ViewHolder {
        private CommentTitleView titleView;
        private CommentItemView dataView;

        public CommentListViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null) {
                if (itemView instanceof CommentItemView) {
                    dataView = (CommentItemView) itemView;
                } else if (itemView instanceof CommentTitleView) {
                    titleView = (CommentTitleView) itemView;
                }
            }
        }

        public void bindData(CommentListRealBean realBean) {
            if (dataView != null) {
                // The presenter is set on every bind, so a later setPresenter on the adapter
                // reaches rows as they rebind.
                dataView.setPresenter(presenter);
                // Copies the row's popular flag into the comment bean before the view reads it.
                realBean.itemBean.setPopular(realBean.isPopular);
                dataView.bindData(realBean.itemBean);
            }
        }

        public void bindTitle(CommentListRealBean realBean) {
            if (titleView != null) {
                titleView.bindData(realBean);
            }
        }
    }
}
