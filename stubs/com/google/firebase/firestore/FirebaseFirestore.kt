// Stand-in for Cloud Firestore, which no public registry serves: an in-memory document store with
// only the members this app calls. Documents live as long as this object; nothing leaves the device.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore {
    internal val documents = mutableMapOf<String, MutableMap<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {
    /** Sets one field of an existing document; like Firestore, it fails when the document is missing. */
    fun update(field: String, value: Any?): Task<Void?> {
        val document = firestore.documents[path]
            ?: return Tasks.forException(IllegalStateException("No document to update: $path"))
        document[field] = value
        return Tasks.forResult(null)
    }
}
