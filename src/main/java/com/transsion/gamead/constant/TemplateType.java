package com.transsion.gamead.constant;

/**
 * Template layout ids for native ads. The only value defined is 1.
 */
public interface TemplateType {
    /**
     * One Picture template.
     */
    int TOP_IMAGE_BOTTOM_TEXT = 1;
}
