// Stand-in for the VK SDK (com.vk:android-sdk-core): VK cannot be reached here.
package com.vk.api.sdk.auth;

public enum VKScope {
    /**
     * Only EMAIL; VK's enum has many more scopes.
     */
    EMAIL
}
