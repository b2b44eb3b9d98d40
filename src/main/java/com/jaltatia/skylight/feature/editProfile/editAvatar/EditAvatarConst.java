/*
 * Declares an empty class with no fields or methods here.
 */
package com.jaltatia.skylight.feature.editProfile.editAvatar;

public class EditAvatarConst {
}
