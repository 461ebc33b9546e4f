// Stand-in for Cloud Firestore (a server): an in-memory database that holds documents by path,
// reads them back through real Tasks, sorts queries and maps documents onto classes with Gson.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson

/**
 * No range check, unlike Firestore's GeoPoint, which throws for a latitude outside -90 to 90 or a
 * longitude outside -180 to 180.
 */
data class GeoPoint(val latitude: Double, val longitude: Double)

class FirebaseFirestore private constructor() {
    internal val documents = HashMap<String, Map<String, Any?>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val orderField: String? = null,
    private val direction: Direction = Direction.ASCENDING,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction) = Query(firestore, path, field, direction)

    fun get(): Task<QuerySnapshot> {
        var found = firestore.documents
            .filterKeys { it.substringBeforeLast('/') == path }
            .map { QueryDocumentSnapshot(it.value) }
        if (orderField != null) {
            // As in Firestore, a document without the ordered field is left out.
            found = found.filter { it.data!!.containsKey(orderField) }
                .sortedWith(compareBy { sortKey(it.data!![orderField]) })
            if (direction == Direction.DESCENDING) found = found.reversed()
        }
        // Always an already-completed Task, unlike Firestore, whose reads finish later.
        return Tasks.forResult(QuerySnapshot(found))
    }

    private fun sortKey(value: Any?): Comparable<*>? =
        if (value is Number) value.toDouble() else value as Comparable<*>?
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
) {
    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(firestore.documents[path]))

    fun set(data: Map<String, Any?>): Task<Void?> {
        firestore.documents[path] = HashMap(data)
        return Tasks.forResult(null)
    }
}

open class DocumentSnapshot internal constructor(val data: Map<String, Any?>?) {
    fun exists() = data != null

    open fun <T : Any> toObject(valueType: Class<T>): T? =
        data?.let { gson.fromJson(gson.toJsonTree(it), valueType) }

    private companion object {
        val gson = Gson()
    }
}

class QueryDocumentSnapshot internal constructor(data: Map<String, Any?>) : DocumentSnapshot(data) {
    override fun <T : Any> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

class QuerySnapshot internal constructor(private val documents: List<QueryDocumentSnapshot>) :
    Iterable<QueryDocumentSnapshot> {
    val isEmpty: Boolean get() = documents.isEmpty()

    fun size() = documents.size

    override fun iterator() = documents.iterator()
}
