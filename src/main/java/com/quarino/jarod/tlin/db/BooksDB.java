/*
 * Stores news categories and their individual messages in a local SQLite database, kept apart per
 * user. When the database is first created, the helper builds two tables. Their columns come by
 * reflection from the fields of NewsDetailedBean and NewsDetailedBean.BeanData, with the nested
 * Content and LinkParams fields flattened into the same row and eight spare text columns added.
 * Every public method writes or filters on the userId value computed in the constructor, so each
 * user sees only their own rows. Each public method opens the writable database, does one
 * operation and closes it before returning.
 */
package com.quarino.jarod.tlin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BooksDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "News.db";// 数据库名
    private static final int DATABASE_VERSION = 1;// 设置版本号
    /**
     * Holds one category row per module, with its count in num and its read flag; written by
     * insertNews and changed by the update overloads.
     */
    public static final String TABLE_NAME1 = "table_news";// 表名
    /**
     * Holds the individual messages, with the nested Content and LinkParams values stored as plain
     * columns of the same row.
     */
    public static final String TABLE_NAME2 = "table_data";// 表名
    private static final String NEWS_ID = "";
    public static final String U_NUMBER = "News_author";
    public static final String Create_Time = "createTime";
    /**
     * Key that scopes every row to one account: the stored userId preference, empty when unset,
     * prefixed with Constant.BASE_URL, so the same id under a different base URL gets a separate
     * set of rows.
     */
    private String userId;

    public BooksDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // This is read once, at construction, so a later change of the stored userId is not seen
        // by an existing instance.
        userId =Constant.BASE_URL + (String) XPreferencesUtils.get(context, "userId", "");
        System.out.println("userId = " + userId);
    }

    /**
     * 生成对应类的表语句
     *
     * @param clazz     类的字节码
     * @param tableName 表名
     * @return 返回建表语句
     */
    private String getCreateTableSql(Class clazz, String tableName) {
        // The statement has three parts: an autoincrement id column, then one column per reflected
        // field, then name0 to name7 as text columns, with each column followed by ", ".
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(tableName)
                .append(" (id  INTEGER PRIMARY KEY AUTOINCREMENT, ");
        classToSql(clazz, sb);
        //追加name0-name7列，格式是（字段名 字段类型，）
        for (int i = 0; 8 > i; i++) {
            sb.append("name" + i + " ").append("text").append(", ");//字段
        }

        //把最后一个逗号去掉
        int len = sb.length();
        // Every column ends with ", ", so replacing the last two characters closes the list; for
        // example "name7 text, " becomes "name7 text)".
        sb.replace(len - 2, len, ")");//用反括号把最后的逗号换掉
        System.out.println(sb.toString());
        return sb.toString();
    }

    /**
     * 解析类属性获取sql语句
     *
     * @param clazz 类的字节码
     * @param sb    要拼接的sql语句
     */
    private void classToSql(Class clazz, StringBuilder sb) {
        String fieldName;
        String fieldType;
        Class fieldClass;
        // The array includes private fields, and reflection gives no fixed order, so the column
        // order may vary; all readers here find columns by name through getColumnIndex.
        Field[] fields = clazz.getDeclaredFields();
        for (Field declaredField : fields) {
            fieldName = declaredField.getName();
            fieldType = declaredField.getType().getName();
            fieldClass = declaredField.getType();//得到类的字节码
            // A Content or LinkParams field is not stored as one column; recursion adds its own
            // fields to the same table, which is why insertData and the readers use content,
            // event, _docid and mode directly.
            if (fieldClass == NewsDetailedBean.Content.class || fieldClass == NewsDetailedBean.LinkParams.class) {
                classToSql(declaredField.getType(), sb);
                continue;
            }
            // A field already named _id is skipped, and one named id in any case becomes _id, so
            // the bean's id never clashes with the autoincrement id primary key.
            if (!fieldName.equalsIgnoreCase("_id")) {
                if (fieldName.equalsIgnoreCase("id")) {
                    fieldName = "_id";
                }
                // The column type text comes from DBUtils.getColumnType, given the field's full
                // type name, and is appended directly after the name.
                sb.append(fieldName).append(DBUtils.getColumnType(fieldType))
                        .append(", ");
            }


        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in this one call; onUpgrade relies on that to rebuild the whole
        // schema.
        String createTableSql = getCreateTableSql(NewsDetailedBean.class, TABLE_NAME1);
        db.execSQL(createTableSql);
        String createTableSql2 = getCreateTableSql(NewsDetailedBean.BeanData.class, TABLE_NAME2);
        db.execSQL(createTableSql2);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion旧版本  newVersion新版本
        String dropTableSql = "DROP TABLE IF EXISTS " + TABLE_NAME1;
        // A version change drops both tables with all their rows and recreates them empty from the
        // current bean classes.
        db.execSQL(dropTableSql);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);

    }

    /**
     * 插入一条消息分类数据
     *
     * @param bean 实体类
     * @return 插入某一行的索引，值为-1代表插入失败
     */
    public long insertNews(NewsDetailedBean bean) {
        SQLiteDatabase db = this.getWritableDatabase();//获取数据库对象
        ContentValues values = new ContentValues();//创建一个ContentValues对象
        values.put("application", bean.getApplication());//向ContentValues中存入数据
        values.put("module", bean.getModule());
        values.put("userId", userId);
        // The flag is written as 1 or 0; rawQueryNew turns only 1 back into true.
        if (bean.getRead()) {
            values.put("read", 1);
        } else {
            values.put("read", 0);
        }
        values.put("num", bean.num);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
        long row = db.insert(TABLE_NAME1, null, values);//将数据插入表格
        db.close();//插入完数据关闭数据库
        return row;

    }

    public long insertData(NewsDetailedBean.BeanData beanData) {
        System.out.println("data = " + beanData.toString());
        SQLiteDatabase db = this.getWritableDatabase();//获取数据库对象
        ContentValues values = new ContentValues();//创建一个ContentValues对象
        // The bean must carry non-null Content and LinkParams, otherwise the calls below throw a
        // NullPointerException.
        NewsDetailedBean.Content content = beanData.getContent();
        NewsDetailedBean.LinkParams linkParams = beanData.getLinkParams();
        values.put("toUserId", beanData.getToUserId());//向ContentValues中存入数据
        values.put("module", beanData.getModule());
        values.put("userId", userId);
        if (beanData.getRead()) {
            values.put("read", 1);
        } else {
            values.put("read", 0);
        }
        values.put("summary", beanData.getSummary());
        values.put("createTime", beanData.getCreateTime());
        // The bean's id goes into the renamed _id column, while SQLite assigns the table's own id
        // primary key.
        values.put("_id", beanData.getId());
        values.put("content", content.getContent());
        values.put("event", content.getEvent());
        values.put("type", content.getType());
        values.put("_docid", linkParams.get_docid());
        values.put("_formid", linkParams.get_formid());
        // The application value is taken from linkParams, not from the bean; deleteById and
        // fuzzyQueryMsg match and group rows on this column.
        values.put("application", linkParams.getApplication());
        values.put("mode", linkParams.getMode());
        values.put("subjectType", beanData.getSubjectType());
        long row = db.insert(TABLE_NAME2, null, values);//将数据插入表格
        db.close();//插入完数据关闭数据库
        return row;
    }

    /**
     * 查询当前用户的所有消息分类数据
     *
     * @return result
     */
    public ArrayList<NewsDetailedBean> rawQueryNew() {
        int num;
        String application, module;
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing null for the columns returns every column, and only rows stored under this
        // instance's userId match.
        Cursor result = db.query(TABLE_NAME1, null, "userId=?", new String[]{userId}, null, null, null);
        NewsDetailedBean bean;
        ArrayList<NewsDetailedBean> data = new ArrayList<NewsDetailedBean>();
        if (result != null) {
            // A new cursor starts before the first row, so moveToNext visits each row once; an
            // empty result gives an empty list.
            while (result.moveToNext()) {
                bean = new NewsDetailedBean();
                //通过游标Cursor获取表中的各个数据
                num = result.getInt(result.getColumnIndex("num"));//num是字段名，因为数据库中获取得到。
                application = result.getString(result.getColumnIndex("application"));
                module = result.getString(result.getColumnIndex("module"));
                boolean read;
                if (result.getInt(result.getColumnIndex("read")) == 1) {
                    read = true;
                } else {
                    read = false;
                }
                bean.setModule(module);
                bean.setRead(read);
                bean.setApplication(application);
                bean.num = num;
                //把上面获得的各个数据，加到data集合中
                data.add(bean);
            }
            result.close();
        }
        db.close();
        System.out.println("data.size=" + data.size());
        return data;
    }

    public ArrayList<NewsDetailedBean.BeanData> rawQueryData(String module) {
        NewsDetailedBean.BeanData bean;
        String summary, id, createTime, rowModule, toUserId, content, event, _docId, _formId, application, mode;
        boolean read;
        int type;
        SQLiteDatabase db = this.getWritableDatabase();
        // Both the current userId and the given module must match, so every returned bean has that
        // module.
        Cursor result = db.query(TABLE_NAME2, null, "userId=? and module=?", new String[]{userId, module},
                null, null, null);
        ArrayList<NewsDetailedBean.BeanData> data = new ArrayList<NewsDetailedBean.BeanData>();
        // moveToFirst with do/while reads each row once. An empty cursor gives an empty list.
        if (result != null && result.moveToFirst()) {
            do {
                bean = new NewsDetailedBean.BeanData();
                //通过游标Cursor获取表中的各个数据
                summary = result.getString(result.getColumnIndex("summary"));
                id = result.getString(result.getColumnIndex("_id"));
                createTime = result.getString(result.getColumnIndex("createTime"));
                rowModule = result.getString(result.getColumnIndex("module"));
                toUserId = result.getString(result.getColumnIndex("toUserId"));

                content = result.getString(result.getColumnIndex("content"));
                type = result.getInt(result.getColumnIndex("type"));
                event = result.getString(result.getColumnIndex("event"));

                // This rebuilds the nested Content from the flattened content, event and type
                // columns, the reverse of insertData.
                NewsDetailedBean.Content contentData = new NewsDetailedBean.Content(content, event, type);

                _docId = result.getString(result.getColumnIndex("_docid"));
                _formId = result.getString(result.getColumnIndex("_formid"));
                application = result.getString(result.getColumnIndex("application"));
                mode = result.getString(result.getColumnIndex("mode"));

                NewsDetailedBean.LinkParams linkParams = new NewsDetailedBean.LinkParams(_docId, _formId, application
                        , mode);

                String subjectType = result.getString(result.getColumnIndex("subjectType"));

                // Any stored value other than 1 reads back as false.
                read = result.getInt(result.getColumnIndex("read")) == 1;
                bean.setModule(rowModule);
                bean.setRead(read);
                bean.setToUserId(toUserId);
                bean.setSummary(summary);
                bean.setCreateTime(createTime);
                bean.setId(id);
                bean.setContent(contentData);
                bean.setLinkParams(linkParams);
                bean.setSubjectType(subjectType);
                //把上面获得的各个数据，加到data集合中
                data.add(bean);
            } while (result.moveToNext());
        }
        if (result != null) {
            result.close();
        }
        db.close();
        return data;
    }


    /**
     * 删除当前用户在指定表中属于某个应用的数据
     *
     * @param table       表名
     * @param application 应用名
     */
    public void deleteById(String table, String application) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table name is used as given, so the table must have application and userId columns;
        // only this user's rows for that application are removed.
        db.delete(table, "application = ? and userId = ?", new String[]{application, userId});
        db.close();


    }

    public void deleteNewById(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("id =" + id);
        // The message is matched on _id, the column that holds the bean's id, not on the
        // autoincrement id; delete returns the number of rows removed, 0 when none match.
        int delete = db.delete(TABLE_NAME2, "_id = ? and userId = ?", new String[]{id, userId});
        System.out.println("delete = " + delete);
        db.close();
    }

    /**
     * 根据条件更新数据
     *
     * @return 被更新的数据个数
     */
    public long update(String module, int num) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "module = ? and userId = ?";//修改条件
        String[] selectionArgs = {module, userId};//修改条件的参数
        ContentValues values = new ContentValues();//要修改的内容
        values.put("num", num);//要修改的数据
        // The result is the number of matching rows changed; 0 means this user has no category row
        // for the module, and no row is added.
        int row = db.update(TABLE_NAME1, values, selection, selectionArgs);//修改数据
        db.close();//修改完数据关闭数据库
        return row;

    }

    public long update(String module, int number, int isAllRead) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "module = ? and userId = ?";//修改条件
        String[] selectionArgs = {module, userId};//修改条件的参数
        ContentValues values = new ContentValues();//要修改的内容
        values.put("num", number);//要修改的数据
        // The flag is stored as given; readers treat only 1 as read, so any other value reads back
        // as unread.
        values.put("read", isAllRead);//要修改的数据
        int row = db.update(TABLE_NAME1, values, selection, selectionArgs);//修改数据
        db.close();//修改完数据关闭数据库
        return row;

    }

    public long updateMsgSwitch(String application, int messageSwitch) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "application = ? and userId = ?";//修改条件
        String[] selectionArgs = {application, userId};//修改条件的参数
        ContentValues values = new ContentValues();//要修改的内容
        // This sets msgSwitch on every category row of this user that belongs to the application;
        // getMsgSwitch reads it back and treats only 1 as on.
        values.put("msgSwitch", messageSwitch);//要修改的数据
        int row = db.update(TABLE_NAME1, values, selection, selectionArgs);//修改数据
        db.close();//修改完数据关闭数据库
        return row;

    }

    public boolean getMsgSwitch(String application) {
        boolean msgSwitch = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "application = ? and userId = ?";//查询条件
        String[] selectionArgs = {application, userId};//查询条件的参数

        Cursor result = db.query(TABLE_NAME1, new String[]{"msgSwitch"}, selection,
                selectionArgs, null, null, null);
        // If several rows match, the last row read decides the result; if none match, the method
        // returns false.
        while (result.moveToNext()) {
            if (result.getInt(result.getColumnIndex("msgSwitch")) == 1) {
                msgSwitch = true;
            } else {
                msgSwitch = false;
            }
        }
        result.close();
        db.close();
        return msgSwitch;
    }


    public Map<String, ArrayList<NewsDetailedBean.BeanData>> fuzzyQueryMsg(String msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "userId = ? and content like ?" ;

        // The search text is wrapped in % wildcards, so "abc" becomes "%abc%" and matches any
        // content that contains abc; an empty msg matches every message of the user whose content
        // is not null.
        String[] selectionArgs = {userId, "%" + msg + "%"};
        Cursor cursor = db.query(TABLE_NAME2, null, selection, selectionArgs, null, null, null);
        Map<String, ArrayList<NewsDetailedBean.BeanData>> dataMap = new HashMap<String, ArrayList<NewsDetailedBean
                .BeanData>>();
        while (cursor.moveToNext()) {
            String application = cursor.getString(cursor.getColumnIndex("application"));
            // Rows are grouped by their application column, in cursor order within each list; the
            // HashMap gives no order between groups, and a null application becomes a null key.
            if (dataMap.containsKey(application)){
                dataMap.get(application).add(cursorToBean(cursor));
            }else{
                ArrayList<NewsDetailedBean.BeanData> list = new ArrayList<>();
                list.add(cursorToBean(cursor));
                dataMap.put(application,list);
            }
        }
        cursor.close();
        db.close();
        return dataMap;
    }

    /**
     * Reads only the row the cursor points at and never moves it, so the caller drives iteration;
     * the column mapping matches the loop body of rawQueryData.
     */
    private NewsDetailedBean.BeanData cursorToBean(Cursor result) {
    	NewsDetailedBean.BeanData bean;
        String summary, id, createTime, module, toUserId, content, event, _docId, _formId, application, mode;
        boolean read;
        int type;
    	 bean = new NewsDetailedBean.BeanData();
         //通过游标Cursor获取表中的各个数据
         summary = result.getString(result.getColumnIndex("summary"));
         id = result.getString(result.getColumnIndex("_id"));
         createTime = result.getString(result.getColumnIndex("createTime"));
         module = result.getString(result.getColumnIndex("module"));
         toUserId = result.getString(result.getColumnIndex("toUserId"));

         content = result.getString(result.getColumnIndex("content"));
         type = result.getInt(result.getColumnIndex("type"));
         event = result.getString(result.getColumnIndex("event"));

         NewsDetailedBean.Content contentData = new NewsDetailedBean.Content(content, event, type);

         _docId = result.getString(result.getColumnIndex("_docid"));
         _formId = result.getString(result.getColumnIndex("_formid"));
         application = result.getString(result.getColumnIndex("application"));
         mode = result.getString(result.getColumnIndex("mode"));

         NewsDetailedBean.LinkParams linkParams = new NewsDetailedBean.LinkParams(_docId, _formId, application
                 , mode);

         String subjectType = result.getString(result.getColumnIndex("subjectType"));

         read = result.getInt(result.getColumnIndex("read")) == 1;
         bean.setModule(module);
         bean.setRead(read);
         bean.setToUserId(toUserId);
         bean.setSummary(summary);
         bean.setCreateTime(createTime);
         bean.setId(id);
         bean.setContent(contentData);
         bean.setLinkParams(linkParams);
         bean.setSubjectType(subjectType);
		return bean;
	}

   

}
