/*
 * Declares a generic store for one object type: list, find by id, add, update, remove and issue
 * ids.
 */
package com.cyrorix.falelokikoki.mapView;

public interface Repository
{
    interface GoApperApi<Type>
    {
        void getAllObjects();

        Type find(String id);

        void addNew(Type object);

        String generateUniqueID();

        void update(Type object);

        boolean remove(Type object);
    }
}
