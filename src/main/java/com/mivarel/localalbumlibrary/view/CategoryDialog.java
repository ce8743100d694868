/*
 * Shows a bottom dialog listing album categories in a vertical RecyclerView backed by
 * CategoryAdapter. Choosing a row passes its title to the OnCategorySelectListener given at
 * construction. The content is inflated, sized and wired once from the constructor, using the
 * model's categories at that moment.
 */
package com.mivarel.localalbumlibrary.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.OnCategorySelectListener;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.utils.ScreenUtils;

public final class CategoryDialog extends BaseCusDialog {
    private final OnCategorySelectListener onCategorySelectListener;
    private final LocalAlbumModel model;
    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * params[0] is the category title that CategoryAdapter sends with each click. With a null
     * select listener, clicks do nothing here.
     */
    private final OnRecyclerItemCLickLIstener itemClickListener = new OnRecyclerItemCLickLIstener() {

        @Override
        public void onItemClick(View view, int position, Object... params) {
            if (onCategorySelectListener != null) {
                onCategorySelectListener.onSelected((String) params[0]);
            }
        }
    };
    private final View contentViewContainer;

    public CategoryDialog(ViewGroup contentViewContainer,
                          OnCategorySelectListener onCategorySelectListener,
                          LocalAlbumModel model) {
        super(contentViewContainer.getContext(), contentViewContainer);
        this.contentViewContainer = contentViewContainer;
        this.onCategorySelectListener = onCategorySelectListener;
        this.model = model;
        initView();
    }

    private void initView() {
        setContentView(R.layout.local_album_category);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Must run after setContentView, which gives the content view the layout params this
        // method edits.
        initDialogHeight();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryAdapter(model);
        adapter.setOnRecyclerItemCLickLIstener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void initDialogHeight() {
        ViewGroup.LayoutParams params = getContentView().getLayoutParams();
        // The height is dp2Px(context, 105) per category, capped at four fifths of the container.
        // With 10 rows of 315 px against a 1000 px container, min(3150, 800) gives 800. The
        // division runs first, so a 999 px container caps at 796. Before layout, getHeight()
        // returns 0, which gives a height of 0.
        params.height = Math.min(
                model.getCategory().size() * ScreenUtils.dp2Px(context, 105),
                contentViewContainer.getHeight() / 5 * 4);
        getContentView().setLayoutParams(params);
    }
}
