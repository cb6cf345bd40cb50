/*
 * Session maps plain objects to rows of a content provider through reflection. A class's simple
 * name is its table, and its declared fields that NameRule accepts are its columns. An int field
 * named "id" is the row key, and -1 means the object has no row yet. Each prepare method returns
 * an inner helper bound to this session; the caller then runs load, save or delete on it, and the
 * helper builds a URI under one authority and calls the ContentResolver. Helpers read the shared
 * mContext when they run, so they must be used before destroy.
 */
package com.neusoft.neuchild.yuehui.data.orm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.neusoft.neuchild.yuehui.utils.NeuLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class Session {
	
	/**
	 * Every createUri starts from this base, so tables and relation tables become path segments
	 * under this one authority.
	 */
	private static final String URI_PREFIX = "content://com.neusoft.neuchild.yuehui.data.orm.OrmProvider";
	
	private static final String TAG = "Session";
	/**
	 * Shared by every inner helper through the enclosing instance; destroy clears it.
	 */
	private Context mContext = null;
	
	public Session(Context context) {
		mContext = context;
	}
	
	/**
	 * Addresses the single row whose key equals obj's id; for example, class Book with id 5 gives
	 * prefix/Book/5. It returns null after logging if the class declares no id field, or if that
	 * field cannot be read as an int.
	 */
	public OrmLoader prepareLoad(Object obj) {
		Class objClass = obj.getClass();
		OrmLoader loader = null;
		try {
			Field field = objClass.getDeclaredField("id");
			field.setAccessible(true);
			String tableName = objClass.getSimpleName();
			// Field.getInt throws IllegalArgumentException when the id field is not an integer
			// type, and that exception is caught below.
			int id = field.getInt(obj);
			Uri mainUri = createUri(tableName, id);
			loader = new OrmLoader(mainUri, objClass);
		} catch (NoSuchFieldException e) {
			NeuLog.error(TAG, "Obj has no id field.");
		} catch (IllegalArgumentException e) {
			NeuLog.error(TAG, "Can not get id.");
		} catch (IllegalAccessException e) {
			NeuLog.error(TAG, "Can not get id with secure problem.");
		}
		return loader;
	}
	
	/**
	 * Addresses the subClass rows related to obj; for example, a Book with id 5 and subClass Tag
	 * gives prefix/Book/Tag/5, and each row is mapped to a Tag.
	 */
	public OrmLoader prepareLoad(Object obj, Class subClass) {
		Class objClass = obj.getClass();
		OrmLoader loader = null;
		try {
			String mainTableName = objClass.getSimpleName();
			String subTableName = subClass.getSimpleName();
			Field field = objClass.getDeclaredField("id");
			field.setAccessible(true);
			int id = field.getInt(obj);
			Uri mainUri = createUri(mainTableName,  subTableName, id);
			loader = new OrmLoader(mainUri, subClass);
		} catch (NoSuchFieldException e) {
			NeuLog.error(TAG, "Obj has no id field.");
		} catch (IllegalArgumentException e) {
			NeuLog.error(TAG, "Can not get id.");
		} catch (IllegalAccessException e) {
			NeuLog.error(TAG, "Can not get id with secure problem.");
		}
		return loader;
	}
	
	/**
	 * Addresses the whole table; no id is read here, so no reflection error can occur at this
	 * point.
	 */
	public OrmLoader prepareLoad(Class objClass) {
		String tableName = objClass.getSimpleName();
		Uri mainUri = createUri(tableName);
		OrmLoader loader = new OrmLoader(mainUri, objClass);
		return loader;
	}
	
	/**
	 * No URI is built here; the saver reads id only when save runs, so a change to id before then
	 * takes effect.
	 */
	public OrmMainObjSaver prepareSave(Object obj) {
		OrmMainObjSaver ormSaver = new OrmMainObjSaver(obj);
		return ormSaver;
	}
	
	public OrmRelationTableSaver prepareSave(Object obj, ArrayList itemList, Class subClass) {
		OrmRelationTableSaver ormSaver = new OrmRelationTableSaver(obj, itemList, subClass);
		return ormSaver;
	}
	
	public OrmMainTableDeleter prepareDelete(Class mainClass) {
		OrmMainTableDeleter deleter = new OrmMainTableDeleter(mainClass);
		return deleter;
	}
	
	public OrmMainObjDeleter prepareDelete(Object obj) {
		OrmMainObjDeleter deleter = new OrmMainObjDeleter(obj);
		return deleter;
	}
	
	public OrmRelationTableDeleter prepareDelete(Object obj, Class subClass) {
		OrmRelationTableDeleter deleter = new OrmRelationTableDeleter(obj, subClass);
		return deleter;
	}
	
	/**
	 * After this, any helper method that reaches mContext throws NullPointerException.
	 */
	public void destroy() {
		mContext = null;
	}
	
	private Uri createUri(String mainTable) {
		Uri uri = Uri.parse(URI_PREFIX);
		return Uri.withAppendedPath(uri, mainTable);
	}
	
	private Uri createUri(String mainTable, int id) {
		Uri uri = Uri.parse(URI_PREFIX);
		uri = Uri.withAppendedPath(uri, mainTable);
		return ContentUris.withAppendedId(uri, id);
	}
	
	/**
	 * For example, ("Book", "Tag", 5) gives prefix/Book/Tag/5, the address of the relation rows
	 * for one main object.
	 */
	private Uri createUri(String mainTable, String subTable, int mainId) {
		Uri uri = Uri.parse(URI_PREFIX);
		uri = Uri.withAppendedPath(uri, mainTable);
		uri = Uri.withAppendedPath(uri, subTable);
		return ContentUris.withAppendedId(uri, mainId);
	}
	
	/**
	 * Runs one query for mMainUri; the optional selection and order are set through the chainable
	 * setters before load or loadFirst.
	 */
	public class OrmLoader {
		
		private Uri mMainUri = null;
		private Class mMainClass = null;
		
		public HashMap <String, Uri> mColumnUriMap = new HashMap <String, Uri>();
		
		private String mSelection = null;
		private String[] mSelectionArgs = null;
		private String mOrder = null;
		
		public OrmLoader(Uri mainUri, Class mainClass) {
			mMainUri = mainUri;
			mMainClass = mainClass;
		}
		
		public ArrayList load() {
            ArrayList ormList = loadMainObject();
			return ormList;
		}
		
		/**
		 * Still reads every matching row and keeps only the first one; it returns null when no row
		 * matches or the query failed.
		 */
		public Object loadFirst() {
			Object obj = null;
			ArrayList ormList = loadMainObject();
			if (ormList.size() > 0) {
				obj = ormList.get(0);
			}
			return obj;
		}
		
		/**
		 * The arguments replace the ? placeholders in selection and are passed unchanged to
		 * ContentResolver.query.
		 */
		public OrmLoader setSelection(String selection, String[] selectionArgs) {
			mSelection = selection;
			mSelectionArgs = selectionArgs;
			return this;
		}
		
		public OrmLoader setOrder(String order) {
			mOrder = order;
			return this;
		}
		
		/**
		 * OrmCursor.getOrmObject turns each row into an mMainClass instance. Any exception stops
		 * the loop, and the finally block still closes the cursor.
		 */
		private ArrayList loadMainObject() {
			ArrayList ormList = new ArrayList();
			OrmCursor cursor = null;
			try {
				ContentResolver resolver = mContext.getContentResolver();
				String[] mainProjection = createProjection(mMainClass);
				cursor = new OrmCursor(resolver.query(mMainUri, mainProjection, mSelection, mSelectionArgs, mOrder));
				while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
					Object ormObj = cursor.getOrmObject(mMainClass);
					ormList.add(ormObj);
				}
			} catch (Exception e) {
				// return whatever was loaded before the failure
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return ormList;
		}
		
		/**
		 * Adds one entry for each declared field that NameRule turns into a column name, qualified
		 * with the table name; fields mapped to null are left out. The entries follow the
		 * getDeclaredFields order.
		 */
		private String[] createProjection(Class mainClass) {
			ArrayList <String> projectionList = new ArrayList<String>();
			String tableName = mainClass.getSimpleName();
			Field[] fields = mainClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				String columnName = NameRule.createColumnName(fields[i]);
				if (columnName == null) {
					continue;
				}
				String projectionName = NameRule.createProjectionName(columnName, tableName);
				projectionList.add(projectionName);
			}
			String[] projection = new String[projectionList.size()];
			projectionList.toArray(projection);
			return projection;
		}
	}
	
	/**
	 * Writes one object either by updating its row or by inserting a new row.
	 */
	public class OrmMainObjSaver {
		
		private Object mMainObj = null;
		
		public OrmMainObjSaver(Object mainObj) {
			mMainObj = mainObj;
		}
		
		/**
		 * When id is not -1, it first updates by id. If no row changes, it updates again with a
		 * userId selection. When no update changes a row, or id is -1, it inserts and writes the
		 * new key back into the object's id. Reflection failures are logged, and null is returned.
		 */
		public Object save() {
			Object o = null;
			Class mainClass = mMainObj.getClass();
			String mainTableName = mainClass.getSimpleName();
			ContentResolver resolver = mContext.getContentResolver();
			try {
				Field idFied = mainClass.getDeclaredField("id");
				idFied.setAccessible(true);
				int id = idFied.getInt(mMainObj);
				boolean isUpdated = false;
				if (id != -1) {
					Uri updateUri = createUri(mainTableName, id);
					ContentValues values = createContentValues(mMainObj);
					int count = resolver.update(updateUri, values, null, null);
					if (count > 0) {
						o = mMainObj;
					}else{
						// The count of this second update alone decides whether the insert below
						// runs.
						count = resolver.update(updateUri, values, "userId =?", null);
					}
					isUpdated = (count > 0);
				} 
				
				if (!isUpdated) {
					Uri insertUri = createUri(mainTableName);
					ContentValues values = createContentValues(mMainObj);
					// Values that could not be built fail the save like a null insert result below.
					if (values == null) {
						throw new IllegalAccessException();
					}
					// Dropping a -1 key lets the provider assign one; for example, an unsaved Book
					// sends no _id, the insert returns prefix/Book/12, and id becomes 12.
					if(values.getAsInteger("_id").equals(-1)){
						values.remove("_id");
					}
					Uri notifyUri = resolver.insert(insertUri, values);
					if (notifyUri == null) {
						throw new IllegalAccessException();
					} else {
						// parseId reads the last path segment of the returned URI as a long, and
						// the cast narrows it to fit the int id field.
						int newId = (int)ContentUris.parseId(notifyUri);
						idFied.set(mMainObj, newId);
						o = mMainObj;
					}
				}
			} catch (NoSuchFieldException e) {
				NeuLog.debug(TAG, "Can not save " + e);
			} catch (IllegalArgumentException e) {
				NeuLog.debug(TAG, "Can not save " + e);
			} catch (IllegalAccessException e) {
				NeuLog.debug(TAG, "Can not save " + e);
			}
			return o;
		}
		
		/**
		 * Values whose type name is in NameRule.sBaseType are stored as strings, and null stays
		 * null. Any other type is stored as the int id of the referenced object, or as -1 when the
		 * field is null. Any reflection failure returns null rather than a partial set.
		 */
		private ContentValues createContentValues(Object obj) {
			ContentValues values = new ContentValues();
			try {
				Class mainClass = obj.getClass();
				Field[] fields = mainClass.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					
					String columnName = NameRule.createColumnName(field);
					if (columnName == null) {
						continue;
					}
					Class<?> type = field.getType();
					field.setAccessible(true);
					Object value = field.get(obj);
					if (NameRule.sBaseType.contains(type.getName())) {
						values.put(columnName, (value == null)?null:value.toString());
					} else {
						// non-base types are stored as the id of the referenced object
						int foreignId = -1;
						if (value != null) {
							// The referenced type must declare its own id field; otherwise
							// NoSuchFieldException makes the whole result null.
							Field foreignIdFied = type.getDeclaredField("id");
							foreignIdFied.setAccessible(true);
							foreignId = foreignIdFied.getInt(value);
						}
						values.put(columnName, foreignId);
					}
				}
			} catch (IllegalArgumentException e) {
				values = null;
				NeuLog.error(TAG, "Can not create content values " + e);
			} catch (IllegalAccessException e) {
				values = null;
				NeuLog.error(TAG, "Can not create content values " + e);
			} catch (NoSuchFieldException e) {
				values = null;
				NeuLog.error(TAG, "Can not create content values " + e);
			}
			return values;
		}
	}
	
	/**
	 * Replaces the relation rows between one main object and its items of subClass.
	 */
	public class OrmRelationTableSaver {
		
		private Object mMainObj = null;
		private ArrayList mItemList = null;
		
		private final Class mSubClass;
		
		public OrmRelationTableSaver(Object mainObj, ArrayList itemList, Class subClass) {
			mMainObj = mainObj;
			mItemList = itemList;
			mSubClass = subClass;
		}
		
		/**
		 * Returns the number of relation rows inserted. The result is 0 when the list is null, the
		 * main id is -1, or reflection fails. Old rows are deleted before new ones are inserted,
		 * so an exception partway through the loop leaves only the items already inserted.
		 */
		public int save() {
			int count = 0;
			if (mItemList != null) {
				try {
					ContentResolver resolver = mContext.getContentResolver();
					
					Class mainClass = mMainObj.getClass();
					Field mainIdField = mainClass.getDeclaredField("id");
					mainIdField.setAccessible(true);
					int mainId = mainIdField.getInt(mMainObj);
					String mainTableName = mainClass.getSimpleName();
					
					Class subClass = mSubClass;
					// The sub id field is looked up before the delete, so a subClass without an id
					// fails before any existing row is removed.
					Field subIdField = subClass.getDeclaredField("id");
					subIdField.setAccessible(true);
					
					String subTableName = subClass.getSimpleName();
					
					if (mainId != -1) {
						
						// first, remove old records
						Uri deleteUri = createUri(mainTableName, subTableName, mainId);
						resolver.delete(deleteUri, null, null);
						
						// second, insert new records
						Uri insertUri = createUri(mainTableName, subTableName, mainId);
						// One ContentValues is reused; each put overwrites the same key, so every
						// insert carries only the current sub id, and the main id travels only in
						// the URI.
						ContentValues values = new ContentValues();
						
						String subTableForeignName = NameRule.createForeignKeyName(subTableName);
						
						for (int i = 0; i < mItemList.size(); i++) {
							Object subObj = mItemList.get(i);
							// Each item must be an instance of subClass; otherwise getInt throws
							// IllegalArgumentException, which ends the loop and returns the count
							// so far.
							int subId = subIdField.getInt(subObj);
							// An unsaved item (-1) has no row to relate to, so it is skipped.
							if (subId == -1) {
								continue;
							}
							values.put(subTableForeignName, subId);
							Uri notifyUri = resolver.insert(insertUri, values);
							if (notifyUri != null) {
								count++;
							}
						}
					}
				} catch (NoSuchFieldException e) {
					NeuLog.debug(TAG, "Can not save object " + e);
				} catch (IllegalArgumentException e) {
					NeuLog.debug(TAG, "Can not save object " + e);
				} catch (IllegalAccessException e) {
					NeuLog.debug(TAG, "Can not save object " + e);
				}
			}
			return count;
		}
	}
	
	/**
	 * Deletes every row of the class's table and returns the count the provider reports.
	 */
	public class OrmMainTableDeleter {
		
		private Class mMainClass = null;
		
		public OrmMainTableDeleter(Class mainClass) {
			mMainClass = mainClass;
		}
		
		public int delete() {
			ContentResolver resolver = mContext.getContentResolver();
			String mainTableName = mMainClass.getSimpleName();
			Uri deleteUri = createUri(mainTableName);
			int count = resolver.delete(deleteUri, null, null);
			return count;
		}
	}
	
	public class OrmMainObjDeleter {
		
		private Object mMainObj = null;
		
		public OrmMainObjDeleter(Object obj) {
			mMainObj = obj;
		}
		
		/**
		 * Returns true only when id is not -1 and the provider reports at least one deleted row.
		 */
		public boolean delete() {
			boolean isSuccess = false;
			Class mainClass = mMainObj.getClass();
			String mainTableName = mainClass.getSimpleName();
			ContentResolver resolver = mContext.getContentResolver();
			try {
				Field idFied = mainClass.getDeclaredField("id");
				idFied.setAccessible(true);
				int id = idFied.getInt(mMainObj);
				if (id != -1) {
					Uri deleteUri = createUri(mainTableName, id);
					int count = resolver.delete(deleteUri, null, null);
					isSuccess = (count > 0);
				}
			} catch (NoSuchFieldException e) {
				NeuLog.debug(TAG, "Can not delete " + e);
			} catch (IllegalArgumentException e) {
				NeuLog.debug(TAG, "Can not delete " + e);
			} catch (IllegalAccessException e) {
				NeuLog.debug(TAG, "Can not delete " + e);
			}
			return isSuccess;
		}
	}
	
	public class OrmRelationTableDeleter {
		
		private Object mMainObj = null;
		private Class mSubClass = null;
		
		public OrmRelationTableDeleter(Object obj, Class subClass) {
			mMainObj = obj;
			mSubClass = subClass;
		}
		
		/**
		 * Removes every relation row between obj and the subClass table and returns the provider's
		 * count; it returns 0 when id is -1 or reflection fails.
		 */
		public int delete() {
			int count = 0;
			Class mainClass = mMainObj.getClass();
			String mainTableName = mainClass.getSimpleName();
			String subTableName = mSubClass.getSimpleName();
			
			ContentResolver resolver = mContext.getContentResolver();
			try {
				Field idFied = mainClass.getDeclaredField("id");
				idFied.setAccessible(true);
				int id = idFied.getInt(mMainObj);
				if (id != -1) {
					Uri deleteUri = createUri(mainTableName, subTableName, id);
					count = resolver.delete(deleteUri, null, null);
				}
			} catch (NoSuchFieldException e) {
				NeuLog.debug(TAG, "Can not delete " + e);
			} catch (IllegalArgumentException e) {
				NeuLog.debug(TAG, "Can not delete " + e);
			} catch (IllegalAccessException e) {
				NeuLog.debug(TAG, "Can not delete " + e);
			}
			return count;
		}
	}
}
