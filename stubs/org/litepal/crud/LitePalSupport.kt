// Stand-in for LitePal's LitePalSupport: save() inserts or updates this object's row and its List<String> side tables.
package org.litepal.crud

import android.content.ContentValues
import org.litepal.LitePal
import org.litepal.col
import org.litepal.columns
import org.litepal.lists
import org.litepal.putValue
import org.litepal.side
import org.litepal.table

open class LitePalSupport {
    internal var baseObjId = 0L

    fun save(): Boolean {
        val c = javaClass
        val cv = ContentValues()
        columns(c).filter { it.name != "id" }.forEach { cv.putValue(col(it), it.get(this)) }
        val db = LitePal.db
        db.beginTransaction()
        try {
            if (baseObjId == 0L) {
                baseObjId = db.insert(table(c), null, cv)
                columns(c).find { it.name == "id" }?.let { if (it.type == Long::class.java) it.setLong(this, baseObjId) else it.setInt(this, baseObjId.toInt()) }
            } else {
                db.update(table(c), cv, "id = ?", arrayOf(baseObjId.toString()))
            }
            lists(c).forEach { f ->
                (f.get(this) as List<*>?)?.let { l ->
                    db.delete(side(c, f), "owner_id = ?", arrayOf(baseObjId.toString()))
                    l.forEachIndexed { i, s ->
                        db.insert(side(c, f), null, ContentValues().apply { put("owner_id", baseObjId); put("pos", i); put("value", s as String?) })
                    }
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // This gives true or throws, unlike LitePal's save(), which catches a failure and returns
        // false.
        return true
    }
}
