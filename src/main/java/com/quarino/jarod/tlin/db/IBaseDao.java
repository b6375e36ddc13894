package com.quarino.jarod.tlin.db;

import java.util.ArrayList;

/**
 * Generic DAO contract for a single entity type T, where T objects also serve as field-by-field
 * conditions.
 */
public interface IBaseDao<T> {

	/**
	 * 插入一条对象数据
	 * 
	 * @param entity
	 * @return the row ID of the newly inserted row, or -1 if an error occurred
	 */
	Long insert(T entity);

	/**
	 * 更新对象的某些字段
	 * 
	 * @param obj
	 *            新的值
	 * @param where
	 *            约束条件
	 * @return 更新的行数
	 */
	int update(T obj, T where);

	/**
	 * 删除符合条件的数据
	 * 
	 * @param where
	 */
	int delete(T where);

	/**
	 * 查找所有数据
	 * 
	 * @param obj
	 * @return 数据源
	 */
	ArrayList<T> query(T obj);

	/**
	 * 按条件分页查找数据
	 * 
	 * @param obj
	 * @param where
	 * @return 数据源
	 */
	ArrayList<T> query(T obj, String where, Integer limit, Integer offset);

	/**
	 * 查找表中的所有数据
	 * 
	 * @param where
	 * @return 返回符合条件的数据列表
	 */
	ArrayList<T> query(String where);

}
