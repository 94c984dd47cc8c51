/*
 * Callbacks that RemovedCodesAdapter raises when a row's switch turns on or off, passing that
 * row's title.
 */
package com.cyrorix.falelokikoki.removedSourcesCodes;

interface OnCodeAdded {
    void onCodeSelected(String codeTitle);

    void onCodeDeselected(String codeTitle);
}
