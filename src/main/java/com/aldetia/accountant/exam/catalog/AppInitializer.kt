/*
 * Fills the LitePal database once from bundled JSON assets: a question bank for every catalog
 * entry, plus the news list. The db_filled flag is written only after all saves, so an interrupted
 * run starts over on the next launch.
 */
package com.aldetia.accountant.exam.catalog

import android.content.Context
import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.entity.QuestionInfo
import com.aldetia.accountant.exam.entity.ZxModel
import com.google.gson.Gson

class AppInitializer {
    private val gson = Gson()

    fun init(context: Context) {
        val prefs = App.getContext().prefs
        if (prefs.getBoolean("db_filled", false)) return
        // Pairs each asset path with its entry id; an entry from loadEntriesIds62To70 with
        // fileName "a.json" and id 62 becomes "tk/kjsw/a.json" paired with 62.
        val files = (ExamCatalog.buildEconomicLawGroups() + ExamCatalog.buildAccountingPracticeGroups())
            .flatMap { group -> group.list.map { "tk/${it.fileName}" to it.id } } +
            ExamCatalog.loadEntriesIds62To70().map { "tk/kjsw/${it.fileName}" to it.id } +
            ExamCatalog.loadEntriesIds71To79().map { "tk/jjf/${it.fileName}" to it.id }
        for ((path, id) in files) {
            read(context, path, Array<QuestionInfo>::class.java).forEach {
                // Links each question to its entry, so queries on jsonbasemodel_id, like the one
                // ChapterAdapter builds, find it.
                it.jsonbasemodel_id = id
                it.save()
            }
        }
        read(context, "news.json", Array<ZxModel>::class.java).forEach { it.save() }
        prefs.edit().putBoolean("db_filled", true).apply()
    }

    private fun <T> read(context: Context, path: String, type: Class<T>): T =
        context.assets.open(path).reader().use { gson.fromJson(it, type) }
}
