/*
 * Feeds chapter rows to the bottom sheet list from the player fragment's two parallel lists,
 * titles and hrefs, both read at the same index.
 */
package com.belbenex.zennozo.fragments.webview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R

class EpubChaptersAdapter(var fragment: EpubPlayerFragment, var chaptersFrg: EpubPlayerChapters) : RecyclerView.Adapter<EpubChaptersViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpubChaptersViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_epub_chapter, parent, false)
        return EpubChaptersViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: EpubChaptersViewHolder, position: Int) {
        val title = fragment.chaptersTitle[position]
        // A row is highlighted when its title equals activeChapter, so rows sharing that title are
        // all highlighted.
        holder.setTitle(title, title == fragment.activeChapter)
        holder.itemView.setOnClickListener {
            // Takes the href at the row's index, so chaptersHref needs an entry for every title.
            // Closing the sheet right after leaves the player showing.
            fragment.goToChapter(fragment.chaptersHref[position])
            chaptersFrg.dismiss()
        }
    }

    override fun getItemCount() = fragment.chaptersTitle.size

    override fun getItemViewType(position: Int): Int {
        return 0
    }


}
