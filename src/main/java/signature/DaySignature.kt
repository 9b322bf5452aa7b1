package signature

import com.bumptech.glide.load.Key

/** Cache key for the current day (days since the epoch): cached images change once a day. */
data class DaySignature(val day: Long) : Key
