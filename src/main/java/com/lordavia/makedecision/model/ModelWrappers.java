/*
 * Groups small static holder classes, each keeping one value given at construction with no setter.
 * EmptyModel and PlaceholderModel carry no data at all. ItemsListWrapper keeps its list but has no
 * getter, so the list is not readable from outside.
 */
package com.lordavia.makedecision.model;

import java.util.List;

public class ModelWrappers {
    
    public static class EmptyModel {
    }
    
    public static class PlaceholderModel {
    }
    
    // 包装单个整数值
    public static class IntWrapper {
        private int value;
        
        /**
         * value is fixed at construction, since there is no setter.
         */
        public IntWrapper(int value) {
            this.value = value;
        }
        
        public int getValue() {
            return value;
        }
    }

    public static class DetailsListWrapper {
        private List<DecisionDetails> details;

        /**
         * Keeps the list reference it is given, so changes made through that reference show
         * through getDetails.
         */
        public DetailsListWrapper(List<DecisionDetails> details) {
            this.details = details;
        }

        public List<DecisionDetails> getDetails() {
            return details;
        }
    }

    public static class ItemsListWrapper {
        private List<DecisionItem> items;

        public ItemsListWrapper(List<DecisionItem> items) {
            this.items = items;
        }
    }

    public static class StringWrapper {
        private String value;

        public StringWrapper(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
