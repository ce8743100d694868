/*
 * Helpers for views: a depth-first tag search through a view tree, replacement of literal
 * backslash-n sequences in text, a size estimate with fallbacks, and reflective read or write of a
 * named field with a getter or setter fallback. Both invokeReflectField overloads share one static
 * cache; the first lookup of a name walks the class and its superclasses, uses a public method
 * only if no field was found, and stores the result so later calls skip the search.
 */
package com.prileria.android.utils;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * View的展现辅助类
 */
public class ViewHelper {
	public final static String FIELD_mLeft ="mLeft";
	public final static String FIELD_mRight ="mRight";
	public final static String FIELD_mScrollX = "mScrollX";
	public final static String FIELD_mScrollY ="mScrollY";

	/**
	 * Maps a class to field names and the Field or Method resolved for each, created lazily. The
	 * getter and setter overloads share it, so whichever first resolves a name for a class decides
	 * the entry both will use.
	 */
	private static HashMap<Class<?>,HashMap<String,AccessibleObject>>	classReflectFields;

	/**
	 * 遍历ViewGroup寻找tag为指定对象的View
	 * 
	 * @param root
	 *            找View的ViewGroup
	 * @param tag
	 *            标签对象
	 * @return tag等于指定值的View或者为null
	 */
	public static View findViewInViewGroupWithTag(ViewGroup root,String tag){
		// Depth-first: each child's own tag is checked before its descendants, and a whole subtree
		// is searched before the next sibling, so the first match in that order wins; the root's
		// own tag is never checked.
		int childCount = root.getChildCount();
		for(int i=0; i<childCount; i++){
			View view = root.getChildAt(i);
			if(view.getTag() != null && view.getTag().equals(tag)){
				return view;
			}
			if(view instanceof ViewGroup){
				view = findViewInViewGroupWithTag((ViewGroup)view, tag);
				if(view != null){
					return view;
				}
			}
		}
		return null;
	}

    /***
     * 转义View相应内容
     */
    public static String escapeViewText(String text){
        if(text == null) return "";
        // The two characters backslash and n become a real line break, so a, backslash, n, b turns
        // into a, newline, b; null yields an empty string.
        return text.replace("\\n","\n");
    }

    public static String trimNViewText(String text){
        if(text == null) return "";
        // Removes the same backslash-n sequences instead of converting them.
        return text.replace("\\n","");
    }

	/**
	 * 计算View的尺寸
	 * 
	 * @param view
	 *            View
	 * @return 大于0的尺寸或者等于0则需要设置
	 */
	public static Point computeViewDimension(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		// 因为一些View的使用是在完全生成前到达的，需要从布局配置参数中取出
		if (width<=0 && height<=0) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams != null) {
				// Layout params may hold MATCH_PARENT (-1) or WRAP_CONTENT (-2); width -1 with
				// height -2 keeps both non-positive, so the measured size below replaces them.
				width = layoutParams.width;
				height = layoutParams.height;
			}
		}
		// 实在不行才使用测量尺寸
		if (width<=0 && height<=0) {
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
		}
		return new Point(width,height) ;
	}

	/**
	 * 通过反射读取对象的字段值，找不到字段时使用get方法
	 * 
	 * @param elementClass
	 * @param fieldName
	 * @param getMethodName
	 * @param refector
	 * @param paramClass
	 *            值的类型
	 * @return 字段或get方法的值
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static Object invokeReflectField(Class<?> elementClass,String fieldName,String getMethodName,Object refector,Class<?> paramClass) throws IllegalArgumentException,
			IllegalAccessException, SecurityException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
		if(classReflectFields == null){
			classReflectFields = new HashMap<Class<?>, HashMap<String,AccessibleObject>>();
		}
		HashMap<String, AccessibleObject> classFields = classReflectFields.get(elementClass);
		if(classFields == null){
			classFields = new HashMap<String, AccessibleObject>(6);
			classReflectFields.put(elementClass, classFields);
		}
		if(!classFields.containsKey(fieldName)){
			Field field = null;
			Class<?> temp = elementClass;
			// getDeclaredField only sees fields declared on that exact class, so a
			// NoSuchFieldException moves one level up; a SecurityException ends the search.
			while(temp != null){
				try{
					field = temp.getDeclaredField(fieldName);
					classFields.put(fieldName, field);
					break;
				}catch (SecurityException e) {
					// 安全机制
					temp = null;
				} catch (NoSuchFieldException e) {
					// 在父类寻找
					temp = temp.getSuperclass();
				}
			}
			// temp is null only if the walk ran past Object or hit a security refusal; then a
			// public no-argument method named getMethodName is cached, and NoSuchMethodException
			// propagates if there is none.
			if(temp == null){
				// 尝试get方法
				Method method = elementClass.getMethod(getMethodName);
				classFields.put(fieldName, method);
			}
		}
		// 现在取得的是Field或者Method
		AccessibleObject accessable = classFields.get(fieldName);
		if(accessable instanceof Field){
			Field getField = (Field)accessable;
			getField.setAccessible(true);
			// paramClass picks the typed read, so passing Integer.class reads an int field through
			// getInt and returns it boxed; any other class reads through get.
			if(paramClass == Boolean.class){
				return getField.getBoolean(refector);
			}else if(paramClass == Integer.class){
				return getField.getInt(refector);
			}else if(paramClass == Byte.class){
				return getField.getByte(refector);
			}else if(paramClass == Double.class){
				return getField.getDouble(refector);
			}else if(paramClass == Float.class){
				return getField.getFloat(refector);
			}else if(paramClass == Long.class){
				return getField.getLong(refector);
			}else if(paramClass == Short.class){
				return getField.getShort(refector);
			}else {
				return getField.get(refector);
			}
		}else {
			Method getMethod = (Method)accessable;
			return getMethod.invoke(refector);
		}
	}

	/**
	 * 通过反射修改对象的字段值，找不到字段时使用set方法
	 * 
	 * @param elementClass
	 * @param fieldName
	 * @param setMethodName
	 * @param refector
	 * @param setObject
	 *            set的值
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static void invokeReflectField(Class<?> elementClass,String fieldName,String setMethodName,Object refector, Object setObject) throws IllegalArgumentException,
			IllegalAccessException, SecurityException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
		if(classReflectFields == null){
			classReflectFields = new HashMap<Class<?>, HashMap<String,AccessibleObject>>();
		}
		HashMap<String, AccessibleObject> classFields = classReflectFields.get(elementClass);
		if(classFields == null){
			classFields = new HashMap<String, AccessibleObject>(6);
			classReflectFields.put(elementClass, classFields);
		}
		if(!classFields.containsKey(fieldName)){
			Field field = null;
			Class<?> temp = elementClass; 
			while(temp != null){
				try{
					field = temp.getDeclaredField(fieldName);
					classFields.put(fieldName, field);
					break;
				}catch (SecurityException e) {
					// 安全机制
					temp = null;
				} catch (NoSuchFieldException e) {
					// 在父类寻找
					temp = temp.getSuperclass();
				}
			}
			// Looks first for a public setter taking the value's runtime class; failing that, a
			// boxed value retries with its primitive type, so an Integer finds a setter taking
			// int. A value with no primitive form rethrows the original exception.
			if(temp == null){
				// 尝试set方法
				Method method;
				try{
					method = elementClass.getMethod(setMethodName , setObject.getClass());
				}catch (NoSuchMethodException e) {
					Class<?> primitive = primitiveClassOf(setObject.getClass());
					if(primitive == null){
						throw e;
					}
					method = elementClass.getMethod(setMethodName , primitive);
				}
				classFields.put(fieldName, method);
			}
		}
		// 现在取得的是Field或者Method
		AccessibleObject accessable = classFields.get(fieldName);
		if(accessable instanceof Field){
			Field getField = (Field)accessable;
			getField.setAccessible(true);
			if(setObject instanceof Boolean){
				getField.setBoolean(refector,((Boolean) setObject));
			}else if(setObject instanceof Integer){
				getField.setInt(refector, ((Integer) setObject));
			}
			if(setObject instanceof Byte){
				getField.setByte(refector, ((Byte) setObject));
			}
			if(setObject instanceof Double){
				getField.setDouble(refector, ((Double) setObject));
			}
			if(setObject instanceof Float){
				getField.setFloat(refector, ((Float) setObject));
			}
			if(setObject instanceof Long){
				getField.setLong(refector, ((Long) setObject));
			}
			if(setObject instanceof Short){
				getField.setShort(refector, ((Short)setObject));
			}else {
				getField.set(refector, setObject);
			}
		}else {
			Method getMethod = (Method)accessable;
			getMethod.invoke(refector,setObject);
		}
	}

	private static Class<?> primitiveClassOf(Class<?> boxed){
		if(boxed == Integer.class) return int.class;
		if(boxed == Boolean.class) return boolean.class;
		if(boxed == Byte.class) return byte.class;
		if(boxed == Double.class) return double.class;
		if(boxed == Float.class) return float.class;
		if(boxed == Long.class) return long.class;
		if(boxed == Short.class) return short.class;
		if(boxed == Character.class) return char.class;
		return null;
	}


}
