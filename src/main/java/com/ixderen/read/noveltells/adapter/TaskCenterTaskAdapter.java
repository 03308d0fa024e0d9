/*
 * Flattens the task center's menus into one list of rows of three kinds and builds a view for each
 * kind. addItems rebuilds the rows from scratch, getItemViewType maps each row's object to a kind,
 * onCreateViewHolder builds the matching view and hands it the presenter, and onBindViewHolder
 * casts the row back by checking the view's class. The row list and the view kinds must stay in
 * step: a menu row always gets a reading view, a task row a task view and a null row a gap.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.view.taskcenter.TaskAdView;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterEmptyView;
import com.ixderen.read.noveltells.view.taskcenter.TaskReaddingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The task menus of the task center: a menu of reading tiers is one TaskReaddingView, any other
 * menu one TaskAdView per task, and a TaskCenterEmptyView gap follows each menu.
 */
public class TaskCenterTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View kinds; the numbers only need to differ from one another.
     */
    private static final int TYPE_READING = 0;
    private static final int TYPE_TASK = 1;
    private static final int TYPE_GAP = 2;
    /**
     * A TaskMenuBean (reading tiers), a TaskListBean (one task) or null (gap).
     */
    private final List<Object> items = new ArrayList<>();
    private final TaskCenterPresenter presenter;

    public TaskCenterTaskAdapter(List<TaskCenterBean.TaskMenuBean> menus, TaskCenterPresenter presenter) {
        this.presenter = presenter;
        addItems(menus);
    }

    /**
     * Replaces the rows with the given menus.
     */
    public void addItems(List<TaskCenterBean.TaskMenuBean> menus) {
        items.clear();
        for (TaskCenterBean.TaskMenuBean menu : menus) {
            // Null menus and menus without tasks add no rows at all, not even a gap.
            if (menu == null || menu.task_list == null || menu.task_list.isEmpty()) {
                continue;
            }
            // A menu becomes a single reading row only when it has three or more tasks and the
            // first task's action starts with "reading_". String.valueOf turns a null action into
            // "null", so it never matches. For example, a menu with two reading tasks still gives
            // two task rows.
            if (menu.task_list.size() >= 3 && String.valueOf(menu.task_list.get(0).task_action).startsWith("reading_")) {
                items.add(menu);
            } else {
                items.addAll(menu.task_list);
            }
            // The null entry is the gap row after each kept menu.
            items.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof TaskCenterBean.TaskMenuBean) {
            return TYPE_READING;
        }
        return item == null ? TYPE_GAP : TYPE_TASK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_READING) {
            TaskReaddingView readdingView = new TaskReaddingView(parent.getContext());
            readdingView.setPresenter(presenter);
            view = readdingView;
        } else if (viewType == TYPE_TASK) {
            TaskAdView adView = new TaskAdView(parent.getContext());
            adView.setPresenter(presenter);
            view = adView;
        } else {
            view = new TaskCenterEmptyView(parent.getContext());
        }
        // Rows take the full width and their own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Gap rows match neither branch and bind nothing.
        if (holder.itemView instanceof TaskReaddingView) {
            ((TaskReaddingView) holder.itemView).bindData((TaskCenterBean.TaskMenuBean) item);
        } else if (holder.itemView instanceof TaskAdView) {
            ((TaskAdView) holder.itemView).bindData((TaskCenterBean.TaskMenuBean.TaskListBean) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
