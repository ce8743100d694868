package com.quanodex.platform.work.inter;

import com.prileria.android.utils.IDestroy;

/**
 * 提交数据
 */
public interface ICommit extends IDestroy {

    void commit();

    /**
     * 空实现，按需重写
     *
     * @param <T> 提交返回的数据类型
     */
    abstract class ICommitImpl2<T> implements ICommit {

        @Override
        public void commit() {
        }

        public void commit(Object... objects) {
        }

        @Override
        public void onDestroy() {
        }
    }
}
