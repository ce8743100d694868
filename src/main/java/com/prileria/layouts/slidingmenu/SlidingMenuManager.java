/*
 * Static registry that ties fragments to a SlidingMenuView per Context. Showing a fragment creates
 * its view once, caches it, and pushes it onto the view's menu stack, while a listener installed
 * by startMainSlidingMenuFragment maps each opened or closed view back to its fragment to call
 * onResume or onStop. Result requests store the source fragment under a request code until
 * finishSlidingMenuFragmentForResult delivers the strings to it and drops the entry. All three
 * maps keep their Context keys and fragments until one of the destroySlidingMenus methods is
 * called.
 */
package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 侧滑界面管理类
 */
public class SlidingMenuManager {

        /**
         * 缓存请求侧滑界面的侧滑
         */
        private  static Map<String,ISlidingMenuFragment> requestSlidingMenus = new HashMap<String,ISlidingMenuFragment>();

        /**
         * 缓存所有的SlidingMenuView对象,
         * key上下文,key为SlidingMenu的View对象
         * value为侧滑页面的管理类
         */
        private  static  Map<Context,Map<View,ISlidingMenuFragment>> slidingMenuViews  = new HashMap<Context,Map<View,ISlidingMenuFragment>>();
        /**
         * 缓存侧滑处理类
         * key为上下文,value为侧滑管理对象
         */
    private  static  Map<Context,ArrayList<ISlidingMenuFragment>> slidingMenuCategories = new HashMap<Context,ArrayList<ISlidingMenuFragment>>();

        /**
         * 开始显示侧滑界面
         * @param context
         * @param slidingMenuView
         * @param slidingMenuFragment
         * @param slidingMenuListener
         */
        public  static  void startMainSlidingMenuFragment(final Context context,final SlidingMenuView slidingMenuView,ISlidingMenuFragment slidingMenuFragment,ISlidingMenuListener slidingMenuListener,Object ... args){

            slidingMenuFragment.setSlidingMenuListener(slidingMenuListener);
            // The view holds one listener, so a later call here replaces the earlier one; it only
            // reaches fragments registered in slidingMenuViews for this context.
            slidingMenuView.setOnSlidingMenuCloseListener(new SlidingMenuView.OnSlidingMenuCloseListener() {
                @Override
                public void onSlidingMenuClose(View view) {
                    if(slidingMenuViews.get(context) != null &&  slidingMenuViews.get(context).get(view) != null){
                        ISlidingMenuFragment slidingMenuFragment = slidingMenuViews.get(context).get(view);
                        slidingMenuFragment.onStop();
                    }

                }

                @Override
                public void onSlidingMenuOpen(View view) {
                    if(slidingMenuViews.get(context) != null &&  slidingMenuViews.get(context).get(view) != null){
                        ISlidingMenuFragment slidingMenuFragment = slidingMenuViews.get(context).get(view);
                        // getTag() is typed Object, so varargs wraps it: onResume receives a
                        // one-element array whose element is the args array stored by
                        // startSlidingMenuFragment.
                        slidingMenuFragment.onResume(view.getTag());
                    }

                }
            });

            // Runs after the listener is set so the open callback fired at the end of showMenu
            // already reaches this fragment's onResume.
            startSlidingMenuFragment(context, slidingMenuView, slidingMenuFragment,args);
        }

        /**
         * 跳转显示SlidingMenu界面
         * @param context
         * @param slidingMenuView
         * @param slidingMenuFragment
         */
        private  static void  startSlidingMenuFragment(Context context,
                                                       final SlidingMenuView slidingMenuView,
                                                       final ISlidingMenuFragment slidingMenuFragment,Object ... args){

                View view = null;

                /*是否已经有该类型Fragment显示的侧滑页面*/
                if(!slidingMenuCategories.containsKey(context)) {
                    slidingMenuCategories.put(context,new ArrayList<ISlidingMenuFragment>());
                    /*是否已经存在侧滑页面*/
                }
                if(!slidingMenuViews.containsKey(context)){
                    slidingMenuViews.put(context,new HashMap<View, ISlidingMenuFragment>());
                }
                // A fragment is created only on its first show in a context; later shows reuse
                // getView(), so onCreateView runs once per fragment per context until that context
                // is destroyed.
                if (!slidingMenuCategories.get(context).contains(slidingMenuFragment)){
                        slidingMenuCategories.get(context).add(slidingMenuFragment);
                        view = slidingMenuFragment.onCreateView(context, slidingMenuView);
                }else{
                        view = slidingMenuFragment.getView();
                }
                // The first fragment registered for a view keeps the entry; a second fragment
                // returning the same view does not replace it.
                if(!slidingMenuViews.get(context).containsKey(view)){
                    slidingMenuViews.get(context).put(view,slidingMenuFragment);
                }
                /*设置View对象的参数*/
                view.setTag(args);
                // The tag is set before showMenu, whose open callback passes it on to onResume.
                slidingMenuView.showMenu(view);
        }

        /**
         * 界面跳转显示侧滑页面
         * @param context
         * @param slidingMenuView
         * @param sourceSlidingMenuFragment
         * @param targetSlidingMenuFragment
         * @param requestCode
         */
        public  static  void startSlidingMenuFragmentForResult(Context context,
                                                               final SlidingMenuView slidingMenuView,
                                                               ISlidingMenuFragment sourceSlidingMenuFragment,
                                                               ISlidingMenuFragment targetSlidingMenuFragment,
                                                               String requestCode, Object ... args
                                                               ){
                startSlidingMenuFragment(context, slidingMenuView, targetSlidingMenuFragment, args);
                // Stored after showing the target; reusing a pending request code replaces the
                // earlier source fragment.
                requestSlidingMenus.put(requestCode,sourceSlidingMenuFragment);
        }

        /**
         * 结束SlidingMenu界面
         * @param slidingMenuView
         * @param slidingMenuFragment
         */
        public static  void finishSlidingMenuFragment(SlidingMenuView slidingMenuView,ISlidingMenuFragment slidingMenuFragment){
            // hideMenu closes only the top level: with several levels stacked it slides the top
            // one away, with one it scrolls the whole menu shut.
            slidingMenuView.hideMenu();
        }

        /**
         * 结束侧滑界面,如果存在requestCode对应的请求界面,处理返回值
         */
        public static  void finishSlidingMenuFragmentForResult(SlidingMenuView slidingMenuView, ISlidingMenuFragment slidingMenuFragment, String requestCode, String ... results){
            finishSlidingMenuFragment(slidingMenuView,slidingMenuFragment);

            /*处理结果值*/
            if(requestSlidingMenus.containsKey(requestCode)){
                // The result goes to the source only if the code is still pending; an unknown code
                // just closes the menu, and the removal below makes each request deliver once.
                ISlidingMenuFragment targetSlidingMenu = requestSlidingMenus.get(requestCode);
                /*调用返回值处理方法*/
                targetSlidingMenu.onSlidingReslut(requestCode,results);
                requestSlidingMenus.remove(requestCode);

            }

        }

        /**
         * 销毁所有的侧滑页面
         */
        public  static  void  destroySlidingMenus(){
                // Every fragment of every context gets onDestroy before the maps are cleared,
                // which also drops pending result requests.
                Iterator<ArrayList<ISlidingMenuFragment>>  slidingIterator = slidingMenuCategories.values().iterator();
                while(slidingIterator.hasNext()){
                    for(ISlidingMenuFragment slidingMenuFragment:slidingIterator.next()){
                        slidingMenuFragment.onDestroy();
                    }
                }
                slidingMenuCategories.clear();
                requestSlidingMenus.clear();
                slidingMenuViews.clear();
        }

    /**
     * 销毁上下文关联的侧滑菜单对象
     * @param context
     */
    public static void destroySlidingMenus(Context context) {
            if(slidingMenuCategories.containsKey(context)){
                for(ISlidingMenuFragment slidingMenuFragment:slidingMenuCategories.get(context)){
                    slidingMenuFragment.onDestroy();
                }
                // Only this context's entries go; pending request codes in requestSlidingMenus are
                // kept.
                slidingMenuViews.remove(context);
                slidingMenuCategories.remove(context);
            }
    }
}
