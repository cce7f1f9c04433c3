/*
 * Shows course recommendations as a horizontally scrolling RecyclerView list. The root view is
 * inflated once and cached, but each onCreateView call rebuilds the layout manager and adapter
 * over the same mCourseRecommends list. It then refills that list from the host activity's intent
 * extra "EXTRA_COURSE_LIST" when that extra is present. Callers can later swap the contents with
 * setCourseRecommends or change the adapter's type with setCourseType. Both touch the adapter, so
 * they need onCreateView to have run first.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.CourseRecommendAdapter;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;

import java.util.ArrayList;
import java.util.List;

public class CourseRecommendFragment extends Fragment {
    /**
     * reloadData clears and refills this one instance in place, then notifies the adapter that was
     * built with it.
     */
    private List<CourseRecommend> mCourseRecommends = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CourseRecommendAdapter mCourseRecommendAdapter;
    private Type mType;

    /**
     * toString returns the wrapped string instead of the constant name, so LIVE prints as
     * "liveclass_click".
     */
    public enum Type {
        LIVE("liveclass_click"),
        HOME("homeclass_click"),
        IM("Imclass_click");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Cached root view, kept so later onCreateView calls do not inflate again.
     */
    private View self;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached root is returned after views are rebound and intent data
        // reloaded, so a fresh adapter replaces the old one each time.
        if (self == null) {
            self = inflater.inflate(R.layout.hlhk_fragment_course_recommend, container, false);
        }

        bindView(self);
        bindListener(self);

        initData();

        return self;
    }

    private void bindView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.course_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mCourseRecommendAdapter = new CourseRecommendAdapter(getActivity(), mCourseRecommends);
        // mType may still be null here if setCourseType was never called.
        mCourseRecommendAdapter.setType(mType);
        mRecyclerView.setAdapter(mCourseRecommendAdapter);
    }

    private void bindListener(View view) {

    }

    /**
     * The input must not be null, because ArrayList.addAll throws on a null collection.
     */
    private void reloadData(List<CourseRecommend> courseRecommends) {
        mCourseRecommends.clear();
        mCourseRecommends.addAll(courseRecommends);
        mCourseRecommendAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The cast is unchecked, so elements are not verified as CourseRecommend until the adapter
        // reads them.
        List<CourseRecommend> courseRecommends = (List<CourseRecommend>)
                getActivity().getIntent().getSerializableExtra("EXTRA_COURSE_LIST");
        if (courseRecommends != null) {
            reloadData(courseRecommends);
        }
    }

    public void setCourseRecommends(List<CourseRecommend> courseRecommends) {
        reloadData(courseRecommends);
    }

    /**
     * Both the field and the live adapter are updated, so a later bindView passes the same type to
     * the new adapter.
     */
    public void setCourseType(Type type) {
        mType = type;
        mCourseRecommendAdapter.setType(type);
    }

    private List<CourseRecommend> getCourses() {
        List<CourseRecommend> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CourseRecommend courseRecommend = new CourseRecommend();
            list.add(courseRecommend);
        }
        return list;
    }

}
