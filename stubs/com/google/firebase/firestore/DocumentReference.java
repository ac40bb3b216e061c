// Stand-in for a Cloud Firestore document reference (not served here): writes go to memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<Void> set(Object data, SetOptions options) {
        synchronized (firestore.documents) {
            Map<String, Object> document = firestore.documents.get(path);
            if (document == null || !options.merge) {
                document = new HashMap<>();
                firestore.documents.put(path, document);
            }
            // Accepts only a Map; Firestore also maps plain objects to fields.
            merge(document, (Map<?, ?>) data);
        }
        // Completes at once from memory; Firestore's task completes when the backend confirms the
        // write.
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<?, ?> source) {
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object old = target.get(key);
            if (entry.getValue() instanceof Map) {
                Map<String, Object> nested = old instanceof Map ? (Map<String, Object>) old : new HashMap<>();
                merge(nested, (Map<?, ?>) entry.getValue());
                target.put(key, nested);
            } else {
                target.put(key, entry.getValue());
            }
        }
    }
}
