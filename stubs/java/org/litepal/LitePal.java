/** Working replacement for LitePal (not served by any registry here): the static entry points of a
 *  small ORM over Android's SQLite; the work is done in LitePalSupport, which this extends to reach it. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class LitePal extends LitePalSupport {

    private LitePal() {
    }

    /** Opens the database on this context when it is first used. */
    public static void initialize(Context context) {
        open(context);
    }

    /** Conditions: an SQL where-clause with ? placeholders, then the values bound to them. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0], null, null);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return exists(modelClass, conditions);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateRows(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return updateRows(modelClass, values, conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteRows(modelClass, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return deleteRows(modelClass, conditions);
    }

    /** deleteAll on the io scheduler. */
    public static void deleteAllAsync(Class<?> modelClass, String... conditions) {
        Schedulers.io().scheduleDirect(() -> deleteRows(modelClass, conditions));
    }

    /** Saves every model in one transaction. */
    public static void saveAll(Collection<? extends LitePalSupport> models) {
        if (models.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static class FluentQuery {

        private final String[] conditions;
        private String order;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        /** An SQL order-by, e.g. "bookselfPosition desc". */
        public FluentQuery order(String order) {
            this.order = order;
            return this;
        }

        /** The matching rows, in id order unless order() was given; empty when none match. */
        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions, order, null);
        }

        /** The first matching row, or null. */
        public <T> T findFirst(Class<T> modelClass) {
            List<T> list = query(modelClass, conditions, order, "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }
}
