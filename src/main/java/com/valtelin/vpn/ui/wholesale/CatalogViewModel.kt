/*
 * Keeps a list of catalog entries, each with a chosen quantity, and publishes the selected entry
 * through LiveData. setupCatalog merges server catalogs into the list. setIndex selects one entry.
 * updateNumber, inc and dec change that entry's number in place and publish the same object again,
 * so observers redraw.
 */
package com.valtelin.vpn.ui.wholesale

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valtelin.vpn.lib.httpclient.dto.Catalogs
import com.valtelin.vpn.lib.httpclient.dto.TransactionCatalog

class CatalogViewModel(application: Application) : AndroidViewModel(application) {

    private val transactionCatalogList = mutableListOf<TransactionCatalog>()
    /**
     * This is a read-only view over the same backing list, so merges made by setupCatalog show
     * through it.
     */
    val transactionCatalog: List<TransactionCatalog> = transactionCatalogList
    val curIndex: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val curTransaction: MutableLiveData<TransactionCatalog> by lazy {
        MutableLiveData<TransactionCatalog>()
    }

    fun setIndex(index: Int) {
        curIndex.value = index
        // This must run after the index is stored, because the lookup reads curIndex. An
        // out-of-range index publishes null.
        curTransaction.value = this.getCurTransactionCatalog()
    }

    fun getCurTransactionCatalog(): TransactionCatalog? {
        val index = curIndex.value?: return null
        return transactionCatalogList.getOrNull(index)
    }

    fun updateNumber(number: Int) {
        val transactionCatalog = getCurTransactionCatalog()?: return
        // An unchanged value emits nothing. Unlike inc and dec, this applies no range check.
        if (number == transactionCatalog.number) { return }
        transactionCatalog.number = number
        curTransaction.value = transactionCatalog
    }

    fun inc() {
        val transactionCatalog = getCurTransactionCatalog()?: return
        val plus = transactionCatalog.number + 1
        // Caps number at the offer count: with 3 offers, number 3 plus 1 gives 4, which is over 3,
        // so it stays 3.
        if (plus > transactionCatalog.catalog.offer.size) { return }
        transactionCatalog.number = plus
        curTransaction.value = transactionCatalog
    }

    fun dec() {
        val transactionCatalog = getCurTransactionCatalog()?: return
        val plus = transactionCatalog.number - 1
        // Floors number at 0, so calling dec at 0 changes nothing.
        if (plus < 0) { return }
        transactionCatalog.number = plus
        curTransaction.value = transactionCatalog
    }

    fun setupCatalog(catalogs: Catalogs) {
        // Ids are taken once before the loop. Existing entries keep their number and only swap in
        // the new catalog. Entries missing from the batch stay, and an id repeated within one
        // batch is appended twice.
        val existIds = transactionCatalogList.map { it.id }
        for (catalog in catalogs.items) {
            if (existIds.contains(catalog.id)) {
                transactionCatalogList.firstOrNull { it.id == catalog.id }
                    ?.let { it.catalog = catalog }
            } else {
                transactionCatalogList.add(
                    TransactionCatalog(catalog.id, catalog, DEFAULT_NUMBER)
                )
            }
        }
    }

    companion object {
        private const val DEFAULT_NUMBER = 1
    }
}
