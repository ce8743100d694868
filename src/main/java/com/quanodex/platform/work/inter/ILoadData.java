package com.quanodex.platform.work.inter;

import com.prileria.android.utils.IDestroy;

/**
 * 加载数据
 */
public interface ILoadData extends IDestroy {

    void loadData();

    /**
     * 空实现，按需重写
     */
    abstract class ILoadDataImpl implements ILoadData {

        @Override
        public void loadData() {
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * 空实现，按需重写
     *
     * @param <T> 加载返回的数据类型
     */
    abstract class ILoadDataImpl2<T> extends ILoadDataImpl {

        public void loadData(Object... objects) {
        }

        public void loadData(int pageNo, int pageSize) {
        }
    }

    /**
     * 空实现，按需重写
     */
    abstract class SimpleLoadData extends ILoadDataImpl {
    }
}
