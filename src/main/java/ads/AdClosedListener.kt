package ads

/**
 * callback dipanggil kalau iklan udah tutup
 */
interface AdClosedListener {
    fun onAdClosed()
}
