// Stand-in for LitePal: assets/litepal.xml mapped classes stored with android.database.sqlite via reflection.
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.litepal.crud.LitePalSupport
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object LitePal {
    private lateinit var helper: SQLiteOpenHelper
    internal val db: SQLiteDatabase get() = helper.writableDatabase

    @JvmStatic
    fun initialize(context: Context) {
        val x = context.assets.open("litepal.xml").bufferedReader().use { it.readText() }
        fun v(tag: String) = Regex("<$tag\\s+value\\s*=\\s*\"([^\"]*)\"").find(x)!!.groupValues[1]
        val classes = Regex("<mapping\\s+class\\s*=\\s*\"([^\"]+)\"").findAll(x).map { Class.forName(it.groupValues[1]) }.toList()
        helper = object : SQLiteOpenHelper(context, v("dbname") + ".db", null, v("version").toInt()) {
            override fun onCreate(db: SQLiteDatabase) = classes.forEach { c ->
                db.execSQL("CREATE TABLE IF NOT EXISTS ${table(c)} (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                    columns(c).filter { it.name != "id" }.joinToString("") { ", ${col(it)} ${sqlType(it)}" } + ")")
                lists(c).forEach { db.execSQL("CREATE TABLE IF NOT EXISTS ${side(c, it)} (owner_id INTEGER, pos INTEGER, value TEXT)") }
            }

            // An upgrade only creates missing tables, so new fields of an existing class get no
            // column, unlike LitePal, which alters its tables itself.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = onCreate(db)
        }
    }

    @JvmStatic
    fun where(vararg conditions: String?) = FluentQuery(conditions)
}

fun <T> query(conditions: Array<out String?>, cls: Class<T>, eager: Boolean, limit: String?): ArrayList<T> =
    LitePal.db.query(table(cls), null, conditions.firstOrNull(), conditions.drop(1).toTypedArray(), null, null, "id", limit).use { cur ->
        ArrayList<T>().apply { while (cur.moveToNext()) add(load(cls, cur, eager)) }
    }

/**
 * Fields of other types, such as float or Date, are skipped, though LitePal stores them.
 */
private val TYPES = listOf<Class<*>>(Int::class.java, Long::class.java, Boolean::class.java, Double::class.java, String::class.java)

internal fun table(c: Class<*>) = c.simpleName.lowercase()
internal fun col(f: Field) = f.name.lowercase()
internal fun side(c: Class<*>, f: Field) = "${table(c)}_${col(f)}"
private fun fields(c: Class<*>, p: (Class<*>) -> Boolean) =
    c.declaredFields.filter { !Modifier.isStatic(it.modifiers) && p(it.type) }.onEach { it.isAccessible = true }
internal fun columns(c: Class<*>) = fields(c) { it in TYPES }
internal fun lists(c: Class<*>) = fields(c) { List::class.java.isAssignableFrom(it) }
private fun sqlType(f: Field) = when (f.type) { String::class.java -> "TEXT"; Double::class.java -> "REAL"; else -> "INTEGER" }

internal fun ContentValues.putValue(k: String, v: Any?) = when (v) {
    is Int -> put(k, v)
    is Long -> put(k, v)
    is Boolean -> put(k, v)
    is Double -> put(k, v)
    else -> put(k, v as String?)
}

private fun <T> load(cls: Class<T>, cur: Cursor, eager: Boolean): T {
    val o = cls.getDeclaredConstructor().newInstance()
    val id = cur.getLong(cur.getColumnIndexOrThrow("id"))
    (o as LitePalSupport).baseObjId = id
    columns(cls).forEach { f ->
        val i = cur.getColumnIndexOrThrow(col(f))
        when (f.type) {
            Int::class.java -> f.setInt(o, cur.getInt(i))
            Long::class.java -> f.setLong(o, cur.getLong(i))
            Boolean::class.java -> f.setBoolean(o, cur.getInt(i) != 0)
            Double::class.java -> f.setDouble(o, cur.getDouble(i))
            else -> f.set(o, cur.getString(i))
        }
    }
    if (eager) lists(cls).forEach { f ->
        val l = LitePal.db.query(side(cls, f), arrayOf("value"), "owner_id = ?", arrayOf(id.toString()), null, null, "pos").use { k ->
            ArrayList<String>().apply { while (k.moveToNext()) add(k.getString(0)) }
        }
        if (l.isNotEmpty()) f.set(o, l)
    }
    return o
}
