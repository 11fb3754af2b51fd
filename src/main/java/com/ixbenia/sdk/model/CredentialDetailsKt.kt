/*
 * Holds a fixed JSON sample with the same keys as CredentialDetails. The JvmName annotation names
 * the Java class that holds it CredentialDetailsKt, so Java callers reach it through
 * CredentialDetailsKt.getCREDENTIALS_MOCK().
 */
@file:JvmName("CredentialDetailsKt")

package com.ixbenia.sdk.model

/**
 * Parsed with Gson into CredentialDetails, every key maps to a field. The value entries such as
 * 2149 are JSON numbers, which Gson's String adapter accepts and turns into text like "2149" for
 * CredentialField.value. display_name, overseer_name and entity_description are empty strings
 * rather than null. extra_strings and extra_ints are null, matching their nullable fields. The
 * pieces are joined with \n line breaks, so the text is pretty-printed JSON, and Gson ignores that
 * whitespace.
 */
val CREDENTIALS_MOCK =
    "{\n" +
            "        \"credential_id\": \"64b249af-d841-46ba-a25f-fe8b6b765cc5\",\n" +
            "        \"activate\": \"2022-06-03T14:30:16Z\",\n" +
            "        \"deactivate\": \"2036-11-30T00:00:00Z\",\n" +
            "        \"is_active\": true,\n" +
            "        \"credential_format_id\": \"a65a1170-6e18-4dcd-82c1-5bc227ce10e8\",\n" +
            "        \"credential_fields\": [\n" +
            "            {\n" +
            "                \"credential_field_format_id\": \"73771e8c-0293-42ef-9cf8-c6cd3fa083bd\",\n" +
            "                \"field_name\": \"CardNumber\",\n" +
            "                \"value\": 2149\n" +
            "            },\n" +
            "            {\n" +
            "                \"credential_field_format_id\": \"8b21df3c-a61f-41ce-94e0-583ff9f1528e\",\n" +
            "                \"field_name\": \"FacilityCode\",\n" +
            "                \"value\": 7210\n" +
            "            },\n" +
            "            {\n" +
            "                \"credential_field_format_id\": \"b3e31760-4bb9-4fa5-93b8-363292975afd\",\n" +
            "                \"field_name\": \"CardFormat\",\n" +
            "                \"value\": \"HID Corporate 1000 48 Bits\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"credential_field_format_id\": \"eaaa8a1a-5b29-4755-bc17-c884219979f3\",\n" +
            "                \"field_name\": \"Status\",\n" +
            "                \"value\": \"Active\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"epi_id\": \"92bb1192-ecd9-4ad2-af67-f782aa6e2f10\",\n" +
            "        \"display_name\": \"\",\n" +
            "        \"overseer_id\": \"79276af9-b4b1-4bf3-b876-6441d2d3596e\",\n" +
            "        \"overseer_name\": \"\",\n" +
            "        \"entity_name\": \"Credential 2149 - Tester010 UAT\",\n" +
            "        \"entity_description\": \"\",\n" +
            "        \"entity_type_id\": \"credential\",\n" +
            "        \"entity_status\": \"ACTIVE\",\n" +
            "        \"extra_strings\": null,\n" +
            "        \"extra_ints\": null,\n" +
            "        \"created_at\": \"2022-06-03T14:32:07Z\",\n" +
            "        \"updated_at\": \"2022-06-03T14:32:07Z\"\n" +
            "    }"
