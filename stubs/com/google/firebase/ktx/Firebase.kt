// Stand-in for Firebase KTX (com.google.firebase.ktx.Firebase): the receiver of the per-product
// accessors such as Firebase.remoteConfig.
package com.google.firebase.ktx

object Firebase
