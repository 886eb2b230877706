// Stand-in for the device's calendar provider, which Robolectric lacks: it keeps the rows it is
// given, numbers them from 1, and answers queries for all rows or for the row whose id ends the URI.
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns

class CalendarProvider : ContentProvider() {
  private val rows = ArrayList<ContentValues>()

  override fun onCreate(): Boolean = true

  override fun insert(uri: Uri, values: ContentValues?): Uri {
    rows.add(ContentValues(values))
    return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size.toLong())
  }

  override fun query(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?,
  ): Cursor {
    val cursor = MatrixCursor(projection)
    val id = uri.lastPathSegment?.toLongOrNull()
    rows.forEachIndexed { index, row ->
      val rowId = index + 1L
      if (id == null || id == rowId) {
        cursor.addRow(projection!!.map { if (it == BaseColumns._ID) rowId else row.get(it) })
      }
    }
    return cursor
  }

  override fun getType(uri: Uri): String? = null

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
